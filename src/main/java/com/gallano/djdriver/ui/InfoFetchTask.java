/*
 * Background task that requests partner info with heartbeat parameters built from the driver uid;
 * the reply goes back to the HomeFragment.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class InfoFetchTask implements Runnable {

	final HomeFragment fragment;

	InfoFetchTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().partnerInfo(fragment, fragment.app.deviceInfo,
				DriverUtils.buildHeartbeatParams(fragment.app.getAppState().driverAccount.uid));
	}

}
