/*
 * Uploads the whole stored navigation track for the order in one orderTrack request, with the
 * reply going to the activity's eventListener. It loads the full point list each time it runs, not
 * only points added since an earlier upload.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/** 上传整条导航轨迹 */
class NaviPriceRunnable implements Runnable {
    final SelfReportNaviPreAct owner;
    NaviPriceRunnable(SelfReportNaviPreAct o) { owner = o; }
    @Override
    public void run() {
        RequestDispatcher.getInstance().orderTrack(owner.eventListener,
                owner.mainApp.deviceInfo,
                DriverUtils.buildOrderTrackParams(owner.mainApp.getAppState().driverAccount.uid, owner.order.orderId,
                        TrackStore.loadNaviTrack(owner.context), "-9"));
    }
}
