/*
 * Runnable that sends one copy-order request through the RequestDispatcher singleton. It reaches
 * the activity, app and device info through the chain of parent listeners, and the result goes to
 * the activity's orderListener.
 */
package com.gallano.djdriver.adapter;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.app.net.api.RequestDispatcher;

class AssignDriverTask implements Runnable {
	final PeopleCountDialogListener parentListener;
	private final OrderInfo driver;
	private final int choice;

	AssignDriverTask(PeopleCountDialogListener parentListener,
			OrderInfo driver, int choice) {
		this.parentListener = parentListener;
		this.driver = driver;
		this.choice = choice;
	}

	@Override
	public void run() {
		// choice is the zero-based index picked in the four-entry people dialog, so choice + 1 is
		// the count: picking "1人" at index 0 sends 1.
		RequestDispatcher.getInstance().copyOrder(
				parentListener.parentListener.activity.orderListener,
				parentListener.parentListener.activity.app.deviceInfo,
				DriverUtils.buildTaxiNumParams(
						parentListener.parentListener.activity.app
								.getAppState().driverAccount.uid, driver.orderId,
						choice + 1));
	}
}
