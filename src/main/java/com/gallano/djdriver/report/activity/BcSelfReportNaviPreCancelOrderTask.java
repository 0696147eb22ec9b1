/*
 * Background job that sends the saved navigation track for the booking's order to orderTrack with
 * status "-9", reporting to activity.requestListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class BcSelfReportNaviPreCancelOrderTask implements Runnable {
    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreCancelOrderTask(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The track is read from storage at run time, so it contains all points stored until then.
        RequestDispatcher.getInstance().orderTrack(
                activity.requestListener,
                activity.app.deviceInfo,
                DriverUtils.buildOrderTrackParams(
                        activity.app.getAppState().driverAccount.uid, activity.booking.orderId,
                        TrackStore.loadNaviTrack(activity.context), "-9"));
    }

}
