/*
 * Background task that sends the check-in request with status query parameters built from the
 * driver uid; the HomeFragment receives the reply.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class ProfileFetchTask implements Runnable {

	final HomeFragment fragment;

	ProfileFetchTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().checkin(
				fragment,
				fragment.app.deviceInfo,
				DriverUtils.buildStatusQueryParams(fragment.app.getAppState().driverAccount.uid)
				);
	}

}
