package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

class BcSelfReportNaviPreCancelOrderTask implements Runnable {
    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreCancelOrderTask(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Sends the whole stored navigation track for this booking with status "-9". The track is
        // loaded from storage at run time.
        RequestDispatcher.getInstance().postOrderTrack(
                activity.msgHandlerListener,
                activity.app.coreListener,
                DriverUtils.buildOrderTrackParams(
                        activity.app.getModel().user.uid, activity.booking.orderId,
                        ReportPrefs.loadNaviTrack(activity.context), "-9"));
    }

}
