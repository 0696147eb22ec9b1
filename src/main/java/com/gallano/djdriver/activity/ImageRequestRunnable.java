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
		// app.resultListener.
		RequestDispatcher.getInstance().requestImage(
				activity,
				activity.app.resultListener,
				DriverUtils.buildActionUidParams(
						activity.app.getUser().profile.token,
						"img"));
	}
}
