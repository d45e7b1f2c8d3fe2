/*
 * Reads and writes app settings in a private SharedPreferences file, through one shared instance
 * tied to the application context.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSettings {
	private static final String PREFS = "zhiyue_settings";
	private static final String KEY_VIP_NAME = "vip_name";
	private static final String KEY_VIP_EXPIERED = "vip_expiered";
	private static final String KEY_USED = "used";
	private static UserSettings instance;

	private final Context context;
	private final SharedPreferences prefs;

	private UserSettings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized UserSettings getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The instance keeps the application context, not the caller's, and is rebuilt only when
		// that context object differs.
		if (instance == null || instance.context != app) {
			instance = new UserSettings(app);
		}
		return instance;
	}

	public String getVipName() {
		return prefs.getString(KEY_VIP_NAME, null);
	}

	/**
	 * The VIP expiry date, yyyy-MM-dd, or null.
	 */
	public String getVipExpiered() {
		return prefs.getString(KEY_VIP_EXPIERED, null);
	}

	public boolean isFirstTime() {
		// Until setUsed runs the key is absent, so the default false makes this true.
		return !prefs.getBoolean(KEY_USED, false);
	}

	public void setUsed() {
		// commit writes synchronously, so the flag is stored before setUsed returns.
		prefs.edit().putBoolean(KEY_USED, true).commit();
	}
}
