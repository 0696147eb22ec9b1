/*
 * Background runnable that asks partnerView for the first page of pending orders, keyed by the
 * driver's uid and userId. The activity itself is the reply listener.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/** Requests the driver's pending orders. */
class PendingOrderSendTask implements Runnable {
	final BcSelfReportReturnCarNaviParkAct activity;

	PendingOrderSendTask(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().partnerView(
				activity,
				activity.app.deviceInfo,
				DriverUtils.buildPageParams(
						activity.app.getAppState().driverAccount.uid,
						activity.app.getAppState().driverAccount.userId, "pending_order", 1L));
	}
}
