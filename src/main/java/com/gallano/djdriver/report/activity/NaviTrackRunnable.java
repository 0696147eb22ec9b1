/*
 * Periodic upload of new navigation track points. If self-reporting has ended, it cancels the poll
 * timer; otherwise it sends only the points added since the stored index and moves that index
 * forward.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.ArrayList;

/** 上传导航轨迹中新增的点 */
class NaviTrackRunnable implements Runnable {
    final SelfReportNaviPreAct owner;
    NaviTrackRunnable(SelfReportNaviPreAct o) { owner = o; }
    @Override
    public void run() {
        try {
            if (!TrackStore.isSelfReporting(owner.context, owner.mainApp)) {
                owner.pollTimer.cancel();
            } else {
                ArrayList<LocationPoint> list = TrackStore.loadNaviTrack(owner.context);
                // The index counts points already sent. For example, an index of 10 with 14 stored
                // points sends the points from position 10 onward and stores 14.
                int index = TrackStore.getNavRealTrackInd(owner.context);
                if (index != list.size()) {
                    // The index is stored before the request is made, so points from an upload
                    // that fails are not sent again on the next tick.
                    TrackStore.setNavRealTrackInd(owner.context, list.size());
                    RequestDispatcher.getInstance().realTrack(owner.eventListener,
                            owner.mainApp.deviceInfo,
                            DriverUtils.buildRealTrackParams(
                                    owner.mainApp.getAppState().driverAccount.uid,
                                    owner.order.orderId,
                                    list, index, -2));
                }
            }
        } catch (Exception e) {
            // Any exception, for example from a null pollTimer or order, is printed here and does
            // not escape run().
            e.printStackTrace();
        }
    }
}
