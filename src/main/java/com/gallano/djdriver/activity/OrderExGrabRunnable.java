package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/**
 * Tells the server the driver left the pushed order (push_cancel) for the selected order.
 * 
 */
class OrderExGrabRunnable implements Runnable {
	final OrderEx outer;

	OrderExGrabRunnable(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// Exceptions, e.g. an out-of-range selectedIndex, are only logged; the run ends without
		// retry.
		try {
			RequestDispatcher.getInstance().pushCancel(
					this.outer.grabCallback,
					this.outer.app.deviceInfo,
					DriverUtils.buildCancelParams(
							this.outer.app.getAppState().driverAccount.uid,
							this.outer.orderList.get(this.outer.selectedIndex).orderId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
