/*
 * Stores each user's gesture as Base64 text under the user id, in a private preferences file named
 * "gesture_password".
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Keeps the gesture of each user, by user id, in the app's private preferences.
 */
public class GesturePasswordManager {

    private static GesturePasswordManager instance;
    private SharedPreferences prefs;

    public static synchronized GesturePasswordManager getInstance(Context context) {
        if (instance == null) {
            instance = new GesturePasswordManager();
        }
        // The preferences are bound again on every call through the application context, so the
        // singleton holds no reference to an activity.
        instance.prefs = context.getApplicationContext().getSharedPreferences("gesture_password", Context.MODE_PRIVATE);
        return instance;
    }

    public byte[] getGesture(String userId) {
        String saved = prefs.getString(userId, null);
        if (saved == null) {
            return null;
        }
        // Decodes with the same NO_WRAP flag used when saving. Returns null for a user with
        // nothing saved.
        return Base64.decode(saved, Base64.NO_WRAP);
    }

    public void saveGesture(String userId, byte[] gesture) {
        // commit() writes synchronously, so the gesture is stored before this method returns.
        prefs.edit().putString(userId, Base64.encodeToString(gesture, Base64.NO_WRAP)).commit();
    }
}
