/*
 * Requests the partner configuration for the driver's uid and current promotion version; show()
 * queues it on the app thread pool and the reply goes to the dialog's responseListener.
 */
package com.gallano.djdriver.widget;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class LoadDatesTask implements Runnable {
	final ModifyOrderDialog owner;

	LoadDatesTask(ModifyOrderDialog owner) {
		this.owner = owner;
	}

	public void run() {
		RequestDispatcher.getInstance().partnerConfig(owner.responseListener, owner.app.deviceInfo, 
				DriverUtils.buildPromotionParams(owner.app.getAppState().driverAccount.uid,
						 owner.app.getAppState().getPromotion().promotionVersion));
	}
}
