/*
 * Background task that asks the server to count the fee for the current order, using values from
 * TrackStore: the real order time, the mid-trip wait time cast to int, the input distance and the
 * check-out start time. Each run adds one to uploadState, and the reply goes to costListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class CostRequestTask implements Runnable {
    final SelfReportCheckOutAct activity;

    CostRequestTask(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void run() {
        activity.uploadState += 1;
        RequestDispatcher.getInstance().countPrices(activity.costListener, activity.app.deviceInfo, DriverUtils.buildTrackTimeParams(activity.app.getAppState().driverAccount.uid,
                        activity.order.orderId, TrackStore.getSelfReportRealOrderTime(activity), (int)TrackStore.getSelfReportDrivingMidWaitTime(activity),
                        TrackStore.getSelfInputDistance(activity), TrackStore.getSelfCheckOutStartTime(activity)));
    }
}
