package com.gallano.djdriver.util;

import android.content.Context;

/**
 * Keeps the last partner-config reply text, so a screen can draw it before the network answers.
 */
public class PreferenceStore {
	public static void save(Context ctx, String content) {
		ctx.getSharedPreferences("config_sp_name", 0).edit().putString("partner_config", content).commit();
	}

	/**
	 * Returns "" when nothing has been saved.
	 */
	public static String load(Context ctx) {
		return ctx.getSharedPreferences("config_sp_name", 0).getString("partner_config", "");
	}
}
