package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

/**
 * Sends an order update to pollTask as a GET. The stop time, stop location, distances, coordinates
 * and wait detail come from ReportPrefs, and the remaining arguments are null. The argument
 * positions must match buildOrderUpdateParams. Shifting one null moves every later value into a
 * different parameter.
 */
class EditOrderQueryRunnable implements Runnable {

    final SelfReportCostEDJAct activity;

    EditOrderQueryRunnable(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void run() {
        // The mid-wait time is sent as a plain decimal string. For example, 90000 becomes "90000".
        long waitTimeMilliSeconds = ReportPrefs.getSelfReportDrivingMidWaitTime(activity.appContext);
		RequestDispatcher.getInstance().get(activity.pollTask, activity.app.sessionKey,
				DriverUtils.buildOrderUpdateParams(
						activity.app.getCurrentOrder().session.token, 
						activity.costReport.orderId, 
						null, 
						null,
						null, 
						null, 
						null, 
						null, 
						null,
						null,
						String.valueOf(waitTimeMilliSeconds),
						null,
                        String.valueOf(ReportPrefs.getSelfReportDrivingStopTime(activity.appContext)),
						null,
                        ReportPrefs.getSelfCheckOutStopLoc(activity.appContext),
						null,
						null,
                        ReportPrefs.getSelfInputDistance(activity.appContext),
                        ReportPrefs.getSelfCheckOutDistance(activity.appContext),
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
                        null,
                        null,
						String.valueOf(ReportPrefs.getSelfCheckOutStopLat(activity.appContext)),
						String.valueOf(ReportPrefs.getSelfCheckOutStopLng(activity.appContext)),
                        ReportPrefs.getWaitDetail(activity.appContext)
						));
	}
	
}
