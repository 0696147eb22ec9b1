/*
 * Uploads the stored navigation track for the current report order through orderTrack, sending the
 * result to the activity's coreMsgListener rather than to the activity itself.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;

class EnterParkSubmitRunnable implements Runnable {

    final BcSelfReportEnterParkAct activity;

    EnterParkSubmitRunnable(BcSelfReportEnterParkAct a){
        activity = a;
    }

    @Override
    public void run() {

        // The track is read when run() executes, so every point stored up to that moment goes into
        // the upload.
        RequestDispatcher.getInstance().orderTrack(activity.coreMsgListener, activity.mainApp.deviceInfo
                , DriverUtils.buildOrderTrackParams(activity.mainApp.getAppState().driverAccount.uid, activity.reportData.orderId
                , TrackStore.loadNaviTrack(activity.context), ""));
    }
}
