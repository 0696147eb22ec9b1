/*
 * Posted to the driver center handler, so it runs on that handler's thread. There it writes the
 * reply's priceDetail.orders count into the fragment's todayOrder label, reaching the fragment
 * through the listener's owner.
 */
package com.gallano.djdriver.ui;

import com.driver.info.model.OrderState;

class IncomeTextUpdater implements Runnable {
	final DriverCenterListener owner;
	private final OrderState response;
	
	IncomeTextUpdater(DriverCenterListener pOwner, OrderState pResponse) {
		this.owner = pOwner;
		this.response = pResponse;
	}
	@Override
	public void run() {
		owner.owner.todayOrder.setText(response.priceDetail.orders + "");
	}
}
