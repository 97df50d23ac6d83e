/* Replacement for PictureSelector 2.x (com.github.LuckSiege.PictureSelector), which no registry here serves: only the members the app calls.
 * The pictures are picked elsewhere; the result intent carries their file paths, either as the String ArrayList extra
 * EXTRA_RESULT_SELECTION or as file: URIs (getData() / getClipData()). Nothing is compressed here: each picked file is
 * handed on as it is, as the "compressed" copy. */
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data != null) {
            ArrayList<String> extra = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION);
            if (extra != null) {
                paths.addAll(extra);
            } else if (data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    addFilePath(paths, clip.getItemAt(i).getUri());
                }
            } else {
                addFilePath(paths, data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setCompressPath(path);
            media.setCompressed(true);
            result.add(media);
        }
        return result;
    }

    private static void addFilePath(List<String> paths, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
        }
    }
}
