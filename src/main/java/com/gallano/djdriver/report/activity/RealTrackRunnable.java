/*
 * Periodic upload of new driving track points. If self-reporting has stopped, it cancels the
 * activity's timer. Otherwise it compares the stored sent-index with the stored point count and
 * sends only the unsent tail through realTrack.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.ArrayList;

/** 上传行车轨迹中新增的点 */
class RealTrackRunnable implements Runnable {
    final SelfReportDrivingEDJAct owner;
    RealTrackRunnable(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void run() {
        try {
            if (!TrackStore.isSelfReporting(owner.context, owner.app)) {
                owner.timer.cancel();
            } else {
                Log.e(owner.tag, "mRealTrackTask");

                ArrayList<LocationPoint> list = TrackStore.loadDrivingLocData(owner.context);
                int index = TrackStore.getRealTrackInd(owner.context);
                // Equal values mean no new points, so no request is sent. For example, an index of
                // 20 with 25 points sends the points from position 20 onward and stores 25 before
                // the request.
                if (index != list.size()) {
                    TrackStore.setRealTrackInd(owner.context, list.size());
                    RequestDispatcher.getInstance().realTrack(owner.loadTask, owner.app.deviceInfo,
                            DriverUtils.buildRealTrackParams(owner.app.getAppState().driverAccount.uid,
                                    owner.order.orderId,
                                    list, index, 0));
                }
            }

        } catch (Exception e) {
            // Exceptions, such as from a null timer or order, are printed so none escapes run().
            e.printStackTrace();
        }
    }
}
