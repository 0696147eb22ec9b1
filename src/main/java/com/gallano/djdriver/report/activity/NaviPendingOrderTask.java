/*
 * Background task that sends a partnerView request for "pending_order" data for the signed-in
 * driver, built from the driver's uid and userId with a fixed argument of 1.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class NaviPendingOrderTask implements Runnable {
    final BcSelfReportReturnCarNaviAct activity;

    NaviPendingOrderTask(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void run() {
        // The activity itself is passed as the result listener, so the reply comes back to it and
        // not to a separate listener object.
        RequestDispatcher.getInstance().partnerView(this.activity, this.activity.app.deviceInfo, DriverUtils.buildPageParams(this.activity.app.getAppState().driverAccount.uid, this.activity.app.getAppState().driverAccount.userId, "pending_order", 1L));
    }
}
