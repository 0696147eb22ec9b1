package com.gallano.djdriver.ui;

import com.gallano.djdriver.util.ReportPrefs;

class OrderListRefresher implements Runnable {
 OrderListCallback owner;
	@Override
	public void run() {
		owner.fragment.updatePendingOrders();
		owner.fragment.updateOngoingOrders();
		// With no orders left, the stored driving order id is cleared.
		if (owner.fragment.app.appState.orderCount == 0)
			ReportPrefs.setDrivingOrderId(owner.fragment.mainActivity, "");
	}

	OrderListRefresher(OrderListCallback owner) {
		this.owner = owner;
	}
	
}
