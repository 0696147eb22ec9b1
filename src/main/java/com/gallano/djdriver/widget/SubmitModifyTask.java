/*
 * Sends the edit request for orderId with the six request fields that submit() and GeoCodeCallback
 * prepared. It runs on the app thread pool, so those fields must be written before it is queued;
 * fields that don't apply stay empty strings.
 */
package com.gallano.djdriver.widget;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class SubmitModifyTask implements Runnable {
	final ModifyOrderDialog owner;

	SubmitModifyTask(ModifyOrderDialog owner) {
		this.owner = owner;
	}

	public void run() {
		RequestDispatcher.getInstance().throwOrder(owner.responseListener, owner.fragment.app.deviceInfo, 
				DriverUtils.buildEditOrderParams(owner.fragment.app.getAppState().driverAccount.uid,
									 owner.orderId, owner.parkingTime, owner.latitude, owner.longitude, owner.address, owner.flightNo, owner.returnTime));
	}
}
