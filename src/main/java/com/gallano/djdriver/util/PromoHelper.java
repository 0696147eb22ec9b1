package com.gallano.djdriver.util;

import android.content.Context;

public class PromoHelper {
	/**
	 * Stores the voice prompt switch ("1" on, "0" off) in the same file as CardSlotPrefs.
	 */
	public static void saveVoicePrompt(Context ctx, String voicePrompt) {
		ctx.getSharedPreferences("config_sp_name", 0).edit().putString("voice_prompt", voicePrompt).commit();
	}
}
