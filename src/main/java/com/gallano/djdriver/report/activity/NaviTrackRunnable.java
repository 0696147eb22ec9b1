package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

import java.util.ArrayList;

/** 上传导航轨迹中新增的点 */
class NaviTrackRunnable implements Runnable {
    final SelfReportNaviPreAct owner;
    NaviTrackRunnable(SelfReportNaviPreAct o) { owner = o; }
    @Override
    public void run() {
        try {
            // Once self-reporting ends, pollTimer is cancelled and no more navigation points are
            // sent.
            if (!ReportPrefs.isSelfReporting(owner.context, owner.reportMode)) {
                owner.pollTimer.cancel();
            } else {
                ArrayList<LocationPoint> list = ReportPrefs.loadNaviTrack(owner.context);
                // Counts points already sent. Only points from this index onward are new.
                int index = ReportPrefs.getNavRealTrackInd(owner.context);
                if (index != list.size()) {
                    // Advanced before the request, so a failed upload is not retried. Any size
                    // change triggers an upload.
                    ReportPrefs.setNavRealTrackInd(owner.context, list.size());
                    RequestDispatcher.getInstance().uploadRealTrack(owner.eventListener,
                            owner.mainApp.coreContext,
                            DriverUtils.buildRealTrackParams(
                                    owner.mainApp.getAppData().loginInfo.token,
                                    owner.order.id,
                                    list, index, -2));
                }
            }
        } catch (Exception e) {
            // Exceptions are logged so they never leave run().
            e.printStackTrace();
        }
    }
}
