package com.gallano.djdriver.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/**
 * 加载亲情号码
 * 
 */
class FamilyNumberLoadRunnable implements Runnable {
	final FamilyNumber activity;

	FamilyNumberLoadRunnable(FamilyNumber act) {
		activity = act;
	}

	@Override
	public void run() {
		// Sends only the base token parameters, and the reply goes to the activity.
		RequestDispatcher.getInstance().getFamily(
				activity, activity.app.deviceInfo,
				DriverUtils.buildBaseParams(activity.app.getAppState().driverAccount.uid));
	}
}
