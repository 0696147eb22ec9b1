/*
 * Sends the grab request for the selected order with the driver's uid and current location, and
 * orderCallback receives the result.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/**
 * Grab order.
 * 
 */
class OrderExStriveRunnable implements Runnable {
	final OrderEx outer;

	OrderExStriveRunnable(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void run() {

		// awaitingGrab is set before the range check, so it is true whether or not a request goes
		// out. While it is true, the tick does not exit the screen.
		this.outer.awaitingGrab = true;
		if (this.outer.selectedIndex < this.outer.orderList.size()) {
			RequestDispatcher.getInstance().grabOrder(
					this.outer.orderCallback,
					this.outer.app.deviceInfo,
                    DriverUtils.buildLocationParams(this.outer.app.getAppState().driverAccount.uid,
							this.outer.app.getAppState().getDriverLocation().latitude,
							this.outer.app.getAppState().getDriverLocation().longitude,
							this.outer.app.getAppState().getDriverLocation().address,
							this.outer.orderList
									.get(this.outer.selectedIndex).orderId, ""));
		}

	}
}
