/*
 * Requests the "pending_order" view from partnerView for the current driver, built from uid and
 * userId with a page value of 1L. The result is delivered to orderCallback.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class PendingOrderTask implements Runnable {
	final SelfReportDrivingDDAct activity;
	
	PendingOrderTask(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {

		RequestDispatcher.getInstance().partnerView(activity.orderCallback,
				activity.app.deviceInfo,DriverUtils.buildPageParams(activity.app.getAppState().driverAccount.uid,activity.app.getAppState().driverAccount.userId,"pending_order",1L));
	}
}
