/*
 * Converts the level extra to a percentage of the scale extra and stores it in the activity's app
 * state. Broadcasts of other actions, or with missing or invalid values, leave the last stored
 * value unchanged.
 */
package com.gallano.djdriver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level in percent in appState.batteryLevel, which the work-status check
 * (order2/CheckTask) reads: 20 or less is reported as a battery error.
 */
class BatteryReceiver extends BroadcastReceiver {
	final MainAct activity;

	BatteryReceiver(MainAct activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (level < 0 || scale <= 0) {
			return;
		}
		// Example: level 45 on scale 50 gives 45 * 100 / 50 = 90; integer division rounds down.
		activity.app.appState.batteryLevel = level * 100 / scale;
	}
}
