package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

import java.util.ArrayList;

/**
 * Periodic task that uploads new navigation track points while self-reporting is active.
 */
class NaviCheckTask implements Runnable {
    final BcSelfReportReturnCarNaviAct activity;

    NaviCheckTask(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void run() {
        try {
            // Outside self-reporting the poll timer is cancelled, so this task stops for good.
            if (!ReportPrefs.isSelfReporting(this.activity.appContext, this.activity.mainApp)) {
                this.activity.pollTimer.cancel();
                return;
            }
            ArrayList<LocationPoint> trackPoints = ReportPrefs.loadNaviTrack(this.activity.appContext);
            int realTrackInd = ReportPrefs.getNavRealTrackInd(this.activity.appContext);
            // Any change in point count triggers an upload, whether the list grew or shrank.
            if (realTrackInd != trackPoints.size()) {
                // The index is saved before the request goes out, so that point count is passed to
                // uploadRealTrack only once.
                ReportPrefs.setNavRealTrackInd(this.activity.appContext, trackPoints.size());
                RequestDispatcher.getInstance().uploadRealTrack(this.activity.coreMsgListener, this.activity.app.requestClient, DriverUtils.buildRealTrackParams(this.activity.app.getAppData().account.token, this.activity.booking.id, trackPoints, realTrackInd, -2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
