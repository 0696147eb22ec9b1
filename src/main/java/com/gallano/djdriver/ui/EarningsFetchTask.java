/*
 * Background task that sends the partner config request with the driver uid and the current
 * promotion version. The HomeFragment is passed as the listener, so the reply goes to it.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class EarningsFetchTask implements Runnable {

	final HomeFragment fragment;

	EarningsFetchTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().partnerConfig(
				fragment,
				fragment.app.deviceInfo,
				DriverUtils.buildPromotionParams(fragment.app.getAppState().driverAccount.uid,
						fragment.app.getAppState().getPromotion().promotionVersion));
	}

}
