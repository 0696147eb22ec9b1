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

		// awaitingGrab is set before the bounds check, so it stays true even when no request is
		// sent.
		this.outer.awaitingGrab = true;
		// Guards selectedIndex against a list the countdown tick may have shrunk.
		if (this.outer.selectedIndex < this.outer.orderList.size()) {
			RequestDispatcher.getInstance().strive(
					this.outer.orderCallback,
					this.outer.app.appId,
                    DriverUtils.buildGrabParams(this.outer.app.getSession().user.uid,
							this.outer.app.getSession().getLocation().latitude,
							this.outer.app.getSession().getLocation().longitude,
							this.outer.app.getSession().getLocation().address,
							this.outer.orderList
									.get(this.outer.selectedIndex).orderId, ""));
		}

	}
}
