/*
 * Measures and empties the app's internal cache directory, and the external cache directory
 * whenever external storage is mounted. getTotalCacheSize sums file lengths recursively through
 * getFolderSize and formats the total with getFormatSize. clearAllCache removes each entry inside
 * both directories through deleteDir.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public class CacheUtils {

    /**
     * 缓存大小，如 "0.0KB"、"1.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while storage is mounted; a null directory adds 0 in
        // getFolderSize.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除缓存（保留缓存目录本身）
     */
    public static void clearAllCache(Context context) {
        clearFolder(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            clearFolder(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录及其中所有文件，成功返回true
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first child that cannot be deleted and returns false, so later
                    // children stay and the directory itself is not deleted.
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        // A directory can be deleted only once it is empty, which is why its children are removed
        // first.
        return dir.delete();
    }

    private static void clearFolder(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // The result is ignored, so one entry that cannot be deleted does not stop the
                // rest from being removed.
                deleteDir(child);
            }
        }
    }

    private static long getFolderSize(File file) {
        // A missing or null path counts as 0 bytes, and a null listing (listFiles failed) also
        // adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        // For example, 1536 bytes is 1.5 KB, giving "1.5KB", and 5242880 bytes is 5120 KB or 5.0
        // MB, giving "5.0MB". Locale.US keeps the decimal separator a dot.
        double kiloByte = size / 1024.0;
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.1fKB", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.1fMB", megaByte);
        }
        double gigaByte = megaByte / 1024;
        return String.format(Locale.US, "%.1fGB", gigaByte);
    }
}
