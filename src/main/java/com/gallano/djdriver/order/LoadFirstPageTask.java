/*
 * Background task that requests page 1 of the driver's "view_order" list through
 * RequestDispatcher.partnerView. The reply goes to the fragment's orderCallback, a
 * ReportedOrderCallback.
 */
package com.gallano.djdriver.order;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class LoadFirstPageTask implements Runnable {
	final ReportedOrderFragment owner;
	
	LoadFirstPageTask(ReportedOrderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		RequestDispatcher.getInstance().partnerView(
				owner.orderCallback,
				owner.app.deviceInfo,
				DriverUtils.buildPageParams(
						owner.app.getAppState().driverAccount.uid,
						owner.app.getAppState().driverAccount.userId,
						"view_order", 1L));
	}
}
