/*
 * Makes folders for saved pictures and converts a picture uri into a file path. File uris and uris
 * without a scheme give their path directly, other schemes except content give null, and content
 * uris first ask the provider for a stored file path. When the provider has none, the content is
 * copied into the app's cache folder and the copy's path is returned.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Folders for saved pictures, and the file path behind a picture's uri.
 */
public class FileUtils {

    /**
     * Creates any missing parent folders too. The File is returned even if creation failed.
     */
    public static File getSaveFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Another name for getSaveFolder.
     */
    public static File ensureDirectory(String path) {
        return getSaveFolder(path);
    }

    public static String getFilePathByUri(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is treated as a bare file path.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        if (!"content".equals(scheme)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Asks only for the DATA column, which holds the file path when the provider exposes
            // one.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A missing column (index -1) or a null value falls through to copying the
                // content.
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A failed query also falls through to the copy below instead of returning null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // no file path known to the provider: copy the content into the cache folder
        File copy = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpeg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                // Returns null when the provider has no stream for the uri.
                return null;
            }
            // The copy is always named with a .jpeg extension, whatever the content type. The
            // timestamp plus a random UUID keeps repeated calls from writing over each other.
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or write error returns null.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
