package com.example.dell.xiaoyu.ui.other;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;

/**
 * Picks up to maxCount pictures with the system picker. The result reaches the calling activity's
 * onActivityResult with request code 188 and carries the pictures' file paths (a picture known to
 * its provider only by content is first copied into the cache folder), as
 * PictureSelector.obtainMultipleResult(data) reads them.
 */
public class ImagePicker {

    private static final int REQUEST_CODE = 188;
    private static final String EXTRA_MAX_COUNT = "max_count";

    public static void pickImages(Activity activity, int maxCount) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Invisible step between the caller and the system picker: it turns the picked uris into file
     * paths and hands them back.
     */
    public static class PickerActivity extends Activity {

        private static final int PICK_REQUEST = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(intent, PICK_REQUEST);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != PICK_REQUEST) {
                return;
            }
            if (resultCode != RESULT_OK || data == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                if (paths.size() >= maxCount) {
                    break;
                }
                String path = FileUtils.getPathFromUri(this, uri);
                if (path != null) {
                    paths.add(path);
                }
            }
            Intent result = new Intent();
            result.putStringArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, paths);
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
