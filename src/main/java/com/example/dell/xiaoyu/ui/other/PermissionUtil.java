/*
 * Checks each permission in SCAN_PERMISSIONS against the context and returns the ones not granted,
 * in list order; getMissingPermissions gives the same result.
 */
package com.example.dell.xiaoyu.ui.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Tells which of the permissions the QR scanner needs are not granted yet.
 */
public class PermissionUtil {

    private static final String[] SCAN_PERMISSIONS = {Manifest.permission.CAMERA};

    public static String[] getDeniedPermissions(Context context) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : SCAN_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty array, never null, means every listed permission is granted, so callers can
        // just test the length.
        return denied.toArray(new String[denied.size()]);
    }

    public static String[] getMissingPermissions(Context context) {
        return getDeniedPermissions(context);
    }
}
