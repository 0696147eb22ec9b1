/*
 * Background task that uploads the stored driving location data as the current order's track, with
 * an empty string as the last parameter; the reply goes to uploadListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class OrderUploadTask implements Runnable {
    final SelfReportCheckOutAct activity;

    OrderUploadTask(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().orderTrack(activity.uploadListener, activity.app.deviceInfo, 
                DriverUtils.buildOrderTrackParams(activity.app.getAppState().driverAccount.uid, activity.order.orderId,
                        TrackStore.loadDrivingLocData(activity), ""));
    }
}
