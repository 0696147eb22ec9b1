/*
 * Background task that requests page 1 of the pending_order view for the current driver. It passes
 * the activity itself where the other tasks pass a listener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class PendingOrderSaveTask implements Runnable {
    final SelfReportCheckOutAct activity;

    PendingOrderSaveTask(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().partnerView(activity, activity.app.deviceInfo,
                        DriverUtils.buildPageParams(activity.app.getAppState().driverAccount.uid, activity.app.getAppState().driverAccount.userId, "pending_order", 1L));
    }
}
