/*
 * Wraps one private SharedPreferences file opened by name, with a typed writer that commits on
 * every call and typed readers that return the default when a key is absent.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PrefsHelper(Context context, String prefsName) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		// This single editor is reused by every putValue call.
		editor = prefs.edit();
	}

	/*** 修改或添加key-value对 */
	public void putValue(String key, Object value) {
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Other types are stored as toString text, so a Double 1.5 becomes "1.5" and must be
			// read with getString; a null value reaches toString and throws.
			editor.putString(key, value.toString());
		}

		editor.commit();
	}

	/*** 查询String */
	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/*** 查询int */
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	/*** 查询布尔值 */
	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

}
