/*
 * Requests pending orders through partnerView with the pai-jian navigation activity as reply
 * listener, built from the account uid and userId, the type "pending_order" and the value 1.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class PaiJianPendingOrderRunnable implements Runnable{
	final ZsSelfReportPaiJianNaviAct activity;
	
	PaiJianPendingOrderRunnable(final ZsSelfReportPaiJianNaviAct activity){
		this.activity = activity;
	}

	@Override
	public void run() {
        RequestDispatcher.getInstance().partnerView(activity, 
	            activity.mainApp.deviceInfo, 
	            DriverUtils.buildPageParams(activity.mainApp.getAppState().driverAccount.uid, activity.mainApp.getAppState().driverAccount.userId, 
	            		"pending_order", 1L));
	}
}
