/*
 * Background task that uploads the stored navigation track for the booking's order, with an empty
 * string as the final parameter; the reply goes to confirmListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class ReturnCarTrackTask implements Runnable {
    final BcSelfReportReturnCarAct activity;

    ReturnCarTrackTask(BcSelfReportReturnCarAct bcSelfReportReturnCarAct) {
        this.activity = bcSelfReportReturnCarAct;
    }

    @Override
    public void run() {
        // The track is loaded from storage when the task runs, not when it is created, so points
        // saved before it runs are included.
        RequestDispatcher.getInstance().orderTrack(this.activity.confirmListener, this.activity.app.deviceInfo, DriverUtils.buildOrderTrackParams(this.activity.app.getAppState().driverAccount.uid, this.activity.booking.orderId, TrackStore.loadNaviTrack(this.activity.context), ""));
    }
}
