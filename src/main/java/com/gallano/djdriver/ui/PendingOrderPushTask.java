/*
 * Background task that requests page 1 of the "pending_order" view for the driver's uid and
 * userId. The reply goes to the fragment's coreListener rather than to the fragment itself.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class PendingOrderPushTask implements Runnable {

	final HomeFragment fragment;

	PendingOrderPushTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().partnerView(
				fragment.coreListener,
				fragment.app.deviceInfo,
				DriverUtils.buildPageParams(fragment.app.getAppState().driverAccount.uid,
						fragment.app.getAppState().driverAccount.userId, "pending_order", 1L));
	}

}
