/*
 * Sends SelfReportCostDDAct's end-of-drive data for the order. The wait time, stop time, stop
 * location and coordinates, both distances and the wait detail are all read from TrackStore
 * through appContext when the task runs.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/**
 * Background query that reports the drive's stop data, with the reply going to
 * activity.changeTask.
 */
class QueryOrderTask implements Runnable {
    final SelfReportCostDDAct activity;

    QueryOrderTask(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void run() {
        // The mid-drive wait is read once into a long and sent as its decimal string, so 90
        // becomes "90".
        long waitTime = TrackStore.getSelfReportDrivingMidWaitTime(activity.appContext);
        // Arguments are positional for buildOrderUpdateParams, and the slots not filled from
        // TrackStore are null. Shifting a value by one slot would send it as a different field.
        // The stop time, latitude and longitude are sent as strings through String.valueOf.
        RequestDispatcher.getInstance().editOrder(
                activity.changeTask,
                activity.app.deviceInfo,
                DriverUtils.buildOrderUpdateParams(activity.app.getAppState().driverAccount.uid,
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
                        String.valueOf(TrackStore.getSelfReportDrivingStopTime(activity.appContext)),
                        null,
                        TrackStore.getSelfCheckOutStopLoc(activity.appContext),
                        null,
                        null,
                        TrackStore.getSelfInputDistance(activity.appContext),
                        TrackStore.getSelfCheckOutDistance(activity.appContext),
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
                        String.valueOf(TrackStore.getSelfCheckOutStopLat(activity.appContext)),
                        String.valueOf(TrackStore.getSelfCheckOutStopLng(activity.appContext)),
                        TrackStore.getWaitDetail(activity.appContext)));
    }
}
