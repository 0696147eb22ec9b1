/*
 * Asks partnerView for the driver's pending orders, passing the account uid, userId, the
 * "pending_order" type and 1L; the reply goes to the activity's loadTask listener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/** 查询待处理订单 */
class PendingOrderLoadRunnable implements Runnable {
    final SelfReportDrivingEDJAct owner;
    PendingOrderLoadRunnable(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void run() {
        RequestDispatcher.getInstance().partnerView(owner.loadTask, owner.app.deviceInfo,
                DriverUtils.buildPageParams(owner.app.getAppState().driverAccount.uid, owner.app.getAppState().driverAccount.userId,
                        "pending_order", 1L));
    }
}
