package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/**
 * Requests page 1 of pending orders; this activity itself receives the result.
 */
class NaviPendingOrderTask implements Runnable {
    final BcSelfReportReturnCarNaviAct activity;

    NaviPendingOrderTask(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().queryPendingOrder(this.activity, this.activity.app.requestClient, DriverUtils.buildPageParams(this.activity.app.getAppData().account.token, this.activity.app.getAppData().account.userId, "pending_order", 1L));
    }
}
