/*
 * Runs on the app's thread pool at each onResume and sends the partnerConfig request with the
 * driver's uid and current promotion version; the reply goes to the fragment's
 * DriverCenterListener.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class DriverInfoTask implements Runnable {
	final DriverCenterFragment owner;
	DriverInfoTask(DriverCenterFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void run() {
		RequestDispatcher.getInstance().partnerConfig(owner.listener, owner.app.deviceInfo, DriverUtils.buildPromotionParams(owner.app.getAppState().driverAccount.uid, owner.app.getAppState().getPromotion().promotionVersion));

	}
}
