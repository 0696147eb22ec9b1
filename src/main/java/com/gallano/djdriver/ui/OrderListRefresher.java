/*
 * Runs after the order list is processed. It redraws the pending and ongoing orders and clears the
 * stored driving order id when no unfinished orders remain.
 */
package com.gallano.djdriver.ui;

import com.gallano.djdriver.util.TrackStore;

class OrderListRefresher implements Runnable {
 OrderListCallback owner;
	@Override
	public void run() {
		owner.fragment.updatePendingOrders();
		owner.fragment.updateOngoingOrders();
		if (owner.fragment.app.appState.unfinishedOrderCount == 0)
			TrackStore.setDrivingOrderId(owner.fragment.mainActivity, "");
	}

	OrderListRefresher(OrderListCallback owner) {
		this.owner = owner;
	}
	
}
