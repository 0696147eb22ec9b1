package com.gallano.djdriver.report.activity;

import java.util.ArrayList;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

class BcSelfReportNaviParkPollTask implements Runnable {
    final BcSelfReportNaviParkAct activity;

    BcSelfReportNaviParkPollTask(BcSelfReportNaviParkAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Polling stops itself by cancelling refreshTimer once self-reporting is no longer
            // set.
            if (ReportPrefs.isSelfReporting(activity.context, activity.mainApp)) {
                ArrayList<LocationPoint> track = ReportPrefs.loadNaviTrack(activity.context);
                int lastInd = ReportPrefs.getNavRealTrackInd(activity.context);
                // Only upload when new track points were recorded since the last upload
                if (lastInd != track.size()) {
                    // The index is saved before posting, so a failed request does not resend those
                    // points. For example, with 10 points and lastInd 7, the index becomes 10 and
                    // 7 goes with the request.
                    ReportPrefs.setNavRealTrackInd(activity.context, track.size());
                    RequestDispatcher.getInstance().postRealTrack(
                            activity.resultTask,
                            activity.app.coreListener,
                            DriverUtils.buildRealTrackParams(
                                    activity.app.getModel().user.uid, activity.order.orderId,
                                    track, lastInd, -2));
                }
            } else {
                activity.refreshTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
