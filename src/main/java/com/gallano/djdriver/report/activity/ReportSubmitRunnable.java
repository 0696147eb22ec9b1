package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

/** 提交到达时的订单数据 */
class ReportSubmitRunnable implements Runnable {
    final SelfReportDrivingEDJAct owner;
    ReportSubmitRunnable(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void run() {
        // Sends the arrival data: wait total, stop time, stop address, both distances, stop
        // coordinates and the wait detail. Each value's position selects its field. The wait total
        // uses the same slot as the wait uploads. The reply goes to refreshTask.
        RequestDispatcher.getInstance().editOrder(owner.refreshTask, owner.app.coreContext,
                DriverUtils.buildOrderUpdateParams(owner.app.getAppData().loginInfo.token, owner.order.id,
                        null,
                        null,
                        null,
                        null, null,
                        null,
                        null, null,
                        String.valueOf(ReportPrefs.getSelfReportDrivingMidWaitTime(owner)),
                        null,
                        String.valueOf(ReportPrefs.getSelfReportDrivingStopTime(owner)),
                        null,
                        ReportPrefs.getSelfCheckOutStopLoc(owner),
                        null,
                        null,
                        ReportPrefs.getSelfInputDistance(owner),
                        ReportPrefs.getSelfCheckOutDistance(owner), null,
                        null, null, null, null, null, null, null, null,
                        null, null, null,
                        String.valueOf(ReportPrefs.getSelfCheckOutStopLat(owner)),
                        String.valueOf(ReportPrefs.getSelfCheckOutStopLng(owner)),
                        ReportPrefs.getWaitDetail(owner)));
    }
}
