package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

/**
 * Sends the arrival edit: wait time, stop time, stop location, both distances, stop coordinates
 * and wait detail.
 */
class CostEditTask implements Runnable {
    final SelfReportCostAct activity;

    CostEditTask(SelfReportCostAct selfreportcostact) {
        activity = selfreportcostact;
    }
    
    @Override
    public void run() {
    	// The wait time is read once and sent as a decimal string.
    	long mills = ReportPrefs.getSelfReportDrivingMidWaitTime(activity.activityContext);
        // All other slots are passed null. Each value must stay at its exact position in
        // buildOrderUpdateParams' argument list. The result goes to refreshRunner.
        RequestDispatcher.getInstance().editOrder(activity.refreshRunner, activity.app.requestTag, DriverUtils.buildOrderUpdateParams(
                        activity.app.getSession().user.token, activity.reportOrder.orderId, 
                        null, null, null, null, null, null, null, null, 
                        String.valueOf(mills), null, String.valueOf(ReportPrefs.getSelfReportDrivingStopTime(activity.activityContext)), null, 
                        ReportPrefs.getSelfCheckOutStopLoc(activity.activityContext), null, null, 
                        ReportPrefs.getSelfInputDistance(activity.activityContext), ReportPrefs.getSelfCheckOutDistance(activity.activityContext), 
                        null, null, null, null, null, null, null, null, null, 
                        null, null, null, String.valueOf(ReportPrefs.getSelfCheckOutStopLat(activity.activityContext)), 
                        String.valueOf(ReportPrefs.getSelfCheckOutStopLng(activity.activityContext)), 
                        ReportPrefs.getWaitDetail(activity.activityContext)));
    }

}
