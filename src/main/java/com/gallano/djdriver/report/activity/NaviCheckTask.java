/*
 * Periodic track sync for return-car navigation. Once self-reporting has ended, it cancels the
 * poll timer and uploads nothing. Otherwise it compares the stored upload index with the number of
 * stored track points. When the two differ, it sends the track with the old index and saves the
 * new count.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.ArrayList;

class NaviCheckTask implements Runnable {
    final BcSelfReportReturnCarNaviAct activity;

    NaviCheckTask(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void run() {
        try {
            // Cancelling the timer stops later runs; this run returns without uploading.
            if (!TrackStore.isSelfReporting(this.activity.appContext, this.activity.app)) {
                this.activity.pollTimer.cancel();
                return;
            }
            ArrayList<LocationPoint> trackPoints = TrackStore.loadNaviTrack(this.activity.appContext);
            int realTrackInd = TrackStore.getNavRealTrackInd(this.activity.appContext);
            // Example: with 12 stored points and an index of 8, the index is saved as 12 and the
            // request is built with all 12 points and start index 8. Equal values mean no new
            // points, so nothing is sent.
            if (realTrackInd != trackPoints.size()) {
                // The index is advanced before the request is sent, so a failed upload is not sent
                // again from the old index.
                TrackStore.setNavRealTrackInd(this.activity.appContext, trackPoints.size());
                RequestDispatcher.getInstance().realTrack(this.activity.coreMsgListener, this.activity.app.deviceInfo, DriverUtils.buildRealTrackParams(this.activity.app.getAppState().driverAccount.uid, this.activity.returnCarInfo.orderId, trackPoints, realTrackInd, -2));
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so it does not propagate to whatever
            // scheduled this task.
            e.printStackTrace();
        }
    }
}
