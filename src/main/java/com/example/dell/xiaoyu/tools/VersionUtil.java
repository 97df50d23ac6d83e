/*
 * Reads the installed app's version name from the PackageManager. If the package lookup fails, it
 * prints the stack trace and returns an empty string.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
