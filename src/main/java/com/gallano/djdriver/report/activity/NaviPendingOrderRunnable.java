/*
 * Requests pending orders through partnerView, with the navigation activity itself as the reply
 * listener, using the account's uid and userId, the type "pending_order" and the value 1.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class NaviPendingOrderRunnable implements Runnable{
	final ZsSelfReportNaviPreAct activity;
	
	NaviPendingOrderRunnable(final ZsSelfReportNaviPreAct activity){
		this.activity = activity;
	}

	@Override
	public void run() {
        RequestDispatcher.getInstance().partnerView(activity, 
	            activity.app.deviceInfo, 
	            DriverUtils.buildPageParams(activity.app.getAppState().driverAccount.uid, activity.app.getAppState().driverAccount.userId, 
	            		"pending_order", 1L));
	}
}
