package com.gallano.djdriver.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class ImageRequestRunnable implements Runnable {
	final DriverRenZhengAct activity;
	
	ImageRequestRunnable(DriverRenZhengAct act){
		activity = act;
	}

	@Override
	public void run() {
		// Sends only the profile token with the "img" action, and the reply goes to
		// the activity.
		RequestDispatcher.getInstance().zdPartner3(
				activity,
				activity.app.deviceInfo,
				DriverUtils.buildActionUidParams(
						activity.app.getAppState().driverAccount.uid,
						"img"));
	}
}
