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
        // Requests page 1 of the user's pending orders. The activity itself receives the reply.
        RequestDispatcher.getInstance().requestOrderList(activity, 
	            activity.mainApp8.deviceInfo, 
	            DriverUtils.buildPageParams(activity.mainApp8.getAppState().user.token, activity.mainApp8.getAppState().user.id, 
	            		"pending_order", 1L));
	}
}
