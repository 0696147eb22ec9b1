/*
 * Periodic job that uploads newly recorded navigation track points while self-reporting is active,
 * and cancels refreshTimer once it is not. It compares the current track size with the index saved
 * after the last upload. It sends only when they differ, passing the old index along with the full
 * track.
 */
package com.gallano.djdriver.report.activity;

import java.util.ArrayList;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class BcSelfReportNaviParkPollTask implements Runnable {
    final BcSelfReportNaviParkAct activity;

    BcSelfReportNaviParkPollTask(BcSelfReportNaviParkAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (TrackStore.isSelfReporting(activity.context, activity.app)) {
                ArrayList<LocationPoint> track = TrackStore.loadNaviTrack(activity.context);
                int lastInd = TrackStore.getNavRealTrackInd(activity.context);
                // Only upload when new track points were recorded since the last upload
                if (lastInd != track.size()) {
                    // The index is saved before the request, so those points are not counted as
                    // new on the next run whatever the reply; e.g. saved 10 and 14 points stores
                    // 14 and sends with lastInd 10 and code -2.
                    TrackStore.setNavRealTrackInd(activity.context, track.size());
                    RequestDispatcher.getInstance().realTrack(
                            activity.coreListener,
                            activity.app.deviceInfo,
                            DriverUtils.buildRealTrackParams(
                                    activity.app.getAppState().driverAccount.uid, activity.order.orderId,
                                    track, lastInd, -2));
                }
            } else {
                // Once self-reporting ends the timer is stopped, so no further polls run.
                activity.refreshTimer.cancel();
            }
        } catch (Exception e) {
            // Any exception, including from a null timer or track, is caught and logged, so run
            // never throws.
            e.printStackTrace();
        }
    }

}
