package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

/**
 * Posts the wait info to checkPayCallback. The order fields come from order, and the wait time,
 * distance and start time are read from ReportPrefs.
 */
class SubmitCostRunnable implements Runnable {

    final SelfReportCostDDAct activity;

    SubmitCostRunnable(SelfReportCostDDAct act) {
        activity = act;
    }
	
	@Override
	public void run() {
		RequestDispatcher.getInstance().post(activity.checkPayCallback, activity.app.sessionKey,
				DriverUtils.buildWaitInfoParams(
						activity.app.getCurrentOrder().session.token, 
						activity.order.orderId, 
						activity.order.orderCode,
                        (int) ReportPrefs.getSelfReportDrivingMidWaitTime(activity),
                        ReportPrefs.getSelfInputDistance(activity),
                        ReportPrefs.getSelfCheckOutStartTime(activity)));
	}
	
}
