/*
 * Keeps string values in the private preferences file "ibar" through one shared instance.
 */
package com.valvalin.ibar.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（登录信息、好友列表）
 */
public class SharedPreferencesUtil {
	private static SharedPreferences prefs;
	private static SharedPreferencesUtil instance = new SharedPreferencesUtil();

	public static SharedPreferencesUtil getInstance(Context context) {
		// Every call rebinds the static prefs, and clear() does nothing until this has run once.
		prefs = context.getApplicationContext().getSharedPreferences("ibar", Context.MODE_PRIVATE);
		return instance;
	}

	public void setValue(String key, String value) {
		// commit writes synchronously before returning.
		prefs.edit().putString(key, value).commit();
	}

	public String getValue(String key) {
		// Returns null for a key never stored.
		return prefs.getString(key, null);
	}

	public static void clear() {
		if (prefs != null) {
			prefs.edit().clear().commit();
		}
	}
}
