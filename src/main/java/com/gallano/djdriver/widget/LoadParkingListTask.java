/*
 * Requests the parking-station list for the order being edited, keyed by the driver's uid and the
 * order id, with the reply sent to the dialog's responseListener.
 */
package com.gallano.djdriver.widget;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class LoadParkingListTask implements Runnable {
	final ModifyOrderDialog owner;

	LoadParkingListTask(ModifyOrderDialog owner) {
		this.owner = owner;
	}

	public void run() {
		RequestDispatcher.getInstance().parkingStation(owner.responseListener, owner.app.deviceInfo, 
				DriverUtils.buildIdParams(owner.app.getAppState().driverAccount.uid, owner.order.orderId));
	}
}
