package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

/**
 * Background query that reports the drive's stop data, with the reply going to
 * activity.arriveListener.
 */
class QueryOrderTask implements Runnable {
    final SelfReportCostDDAct activity;

    QueryOrderTask(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void run() {
        // The wait time and stop time are sent as decimal strings, for example 300 becomes "300".
        long waitTime = ReportPrefs.getSelfReportDrivingMidWaitTime(activity.appContext);
        // Every null here holds a place. Adding or removing one shifts all later values to the
        // wrong parameter.
        RequestDispatcher.getInstance().queryOrder(
                activity.arriveListener,
                activity.app.userStub,
                DriverUtils.buildOrderUpdateParams(activity.app.getModel().user.id,
                        activity.order.orderId,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        String.valueOf(waitTime),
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
                        ReportPrefs.getWaitDetail(activity.appContext)));
    }
}
