package com.gallano.djdriver.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class SearchRequestRunnable implements Runnable {
	final DriverRenZhengAct activity;
	
	SearchRequestRunnable(DriverRenZhengAct act){
		activity = act;
	}

	@Override
	public void run() {
		// Sends only the profile token with the "search" action, and the reply goes to
		// the activity.
		RequestDispatcher.getInstance().zdPartner2(
				activity,
				activity.app.deviceInfo,
				DriverUtils.buildActionUidParams(
						activity.app.getAppState().driverAccount.uid,
						"search"));
	}
}
