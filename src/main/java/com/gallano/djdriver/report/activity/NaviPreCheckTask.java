/*
 * Periodic track sync for the pre-navigation screen, using the same logic as the return-car check
 * but with locationTimer and the booking's order id. Once self-reporting has ended, it stops the
 * timer. Otherwise it uploads only when the stored track count differs from the saved index.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.ArrayList;

class NaviPreCheckTask implements Runnable {
    final BcSelfReportNaviPreAct activity;

    NaviPreCheckTask(BcSelfReportNaviPreAct bcSelfReportNaviPreAct) {
        this.activity = bcSelfReportNaviPreAct;
    }

    @Override
    public void run() {
        try {
            if (!TrackStore.isSelfReporting(this.activity.context, this.activity.app)) {
                this.activity.locationTimer.cancel();
                return;
            }
            ArrayList<LocationPoint> trackPoints = TrackStore.loadNaviTrack(this.activity.context);
            int realTrackInd = TrackStore.getNavRealTrackInd(this.activity.context);
            // Example: 5 points with an index of 5 sends nothing; 7 points with an index of 5
            // saves 7 and sends the track with start index 5.
            if (realTrackInd != trackPoints.size()) {
                // The index is saved before the request, so a failed request is not sent again
                // from the old index.
                TrackStore.setNavRealTrackInd(this.activity.context, trackPoints.size());
                RequestDispatcher.getInstance().realTrack(this.activity.requestListener, this.activity.app.deviceInfo, DriverUtils.buildRealTrackParams(this.activity.app.getAppState().driverAccount.uid, this.activity.booking.orderId, trackPoints, realTrackInd, -2));
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failing run does not propagate to its
            // caller.
            e.printStackTrace();
        }
    }
}
