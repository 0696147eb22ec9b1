/*
 * Background task that requests the page after owner.currentPage; for example, currentPage 2 asks
 * for page 3. The reply goes to orderCallback, which then sets currentPage from the response's
 * pageNo.
 */
package com.gallano.djdriver.order;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class LoadNextPageTask implements Runnable {
	final ReportedOrderFragment owner;
	
	LoadNextPageTask(ReportedOrderFragment owner) {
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
						"view_order", owner.currentPage + 1));
	}

}
