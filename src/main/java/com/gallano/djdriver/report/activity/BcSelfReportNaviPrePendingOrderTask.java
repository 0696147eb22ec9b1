/*
 * Background job for the pre-navigation screen that requests the driver's "pending_order" page
 * view by uid and userId, with the activity as listener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class BcSelfReportNaviPrePendingOrderTask implements Runnable {
    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPrePendingOrderTask(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The final argument is the constant 1L, so each run sends an identical request.
        RequestDispatcher.getInstance().partnerView(
                activity,
                activity.app.deviceInfo,
                DriverUtils.buildPageParams(
                        activity.app.getAppState().driverAccount.uid,
                        activity.app.getAppState().driverAccount.userId, "pending_order",
                        1L));

    }
}
