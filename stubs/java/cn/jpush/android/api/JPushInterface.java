/* Stand-in for JPush (cn.jiguang.sdk:jpush), a push service that can't be had here: only the members the app calls; it keeps the alias in memory and delivers nothing. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init: no push service on this machine, nothing will be delivered");
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        if (debugMode) {
            Log.d(TAG, "setAlias " + sequence + ": " + alias);
        }
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        if (debugMode) {
            Log.d(TAG, "deleteAlias " + sequence);
        }
    }

    public static void getAlias(Context context, int sequence) {
        if (debugMode) {
            Log.d(TAG, "getAlias " + sequence + ": " + alias);
        }
    }
}
