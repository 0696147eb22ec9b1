/*
 * Background job that sends the stored navigation track for the current order to orderTrack with
 * the status string "-9", reporting to activity.coreListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class BcSelfReportNaviParkCancelOrderTask implements Runnable {
    final BcSelfReportNaviParkAct activity;

    BcSelfReportNaviParkCancelOrderTask(BcSelfReportNaviParkAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The track is loaded from storage when run executes, so it contains every point saved up
        // to that moment.
        RequestDispatcher.getInstance().orderTrack(
                activity.coreListener,
                activity.app.deviceInfo,
                DriverUtils.buildOrderTrackParams(
                        activity.app.getAppState().driverAccount.uid, activity.order.orderId,
                        TrackStore.loadNaviTrack(activity.context), "-9"));
    }

}
