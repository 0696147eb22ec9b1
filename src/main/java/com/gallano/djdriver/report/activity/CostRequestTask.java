package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

/**
 * Queries the server for the cost from the stored order time, wait time, input distance and start
 * time.
 */
class CostRequestTask implements Runnable {
    final SelfReportCheckOutAct activity;

    CostRequestTask(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void run() {
        // The count is incremented before the request, so every attempt is counted, including
        // failed ones.
        activity.refreshCount += 1;
        RequestDispatcher.getInstance().queryCost(activity.costQueryListener, activity.app.requestTag, DriverUtils.buildTrackTimeParams(activity.app.getSession().user.token,
                        activity.order.orderId, ReportPrefs.getSelfReportRealOrderTime(activity), (int)ReportPrefs.getSelfReportDrivingMidWaitTime(activity),
                        ReportPrefs.getSelfInputDistance(activity), ReportPrefs.getSelfCheckOutStartTime(activity)));
    }
}
