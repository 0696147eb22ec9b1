/*
 * Sends the given family-number string to the server through RequestDispatcher.syncFamily. The
 * parameters are built from the driver's uid and that string, and the activity and its device info
 * are passed along.
 */
package com.gallano.djdriver.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/**
 * 提交亲情号码
 * 
 */
class FamilyNumberSaveRunnable implements Runnable {
	final FamilyNumber activity;
	private final String key;

	FamilyNumberSaveRunnable(FamilyNumber act, String num) {
		activity = act;
		key = num;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().syncFamily(
				activity, activity.app.deviceInfo,
				DriverUtils.buildFamilyParams(activity.app.getAppState().driverAccount.uid, key));
	}
}
