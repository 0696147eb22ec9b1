/*
 * Sends the grab-order request for the order at the adapter's position field, with the driver's
 * uid, current location and an empty final parameter. It runs on the app thread pool from
 * showGrabbing(), and the reply goes to the adapter's responseListener.
 */
package com.gallano.djdriver.widget;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class GrabOrderTask implements Runnable {
	final OrderListAdapter owner;

	GrabOrderTask(OrderListAdapter owner) {
		this.owner = owner;
	}

	public void run() {
		RequestDispatcher.getInstance().grabOrder(owner.responseListener, owner.app.deviceInfo, 
				DriverUtils.buildLocationParams(owner.app.getAppState().driverAccount.uid, 
		   				 owner.app.getAppState().getDriverLocation().latitude, owner.app.getAppState().getDriverLocation().longitude, 
		   				 owner.app.getAppState().getDriverLocation().address, owner.orders.get(owner.position).orderId,
		   				 ""));
	}
}
