/*
 * Requests page 1 of the pending_order view for the logged-in driver by uid and userId. The reply
 * goes to refreshCallback, the same listener OrderQueryRunnable uses.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class PendingOrderRunnable2 implements Runnable {
    final SelfReportDrivingAct activity;
    PendingOrderRunnable2(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().partnerView(activity.refreshCallback,
				    activity.app.deviceInfo,
		DriverUtils.buildPageParams(activity.app.getAppState().driverAccount.uid,
					    activity.app.getAppState().driverAccount.userId,
					    "pending_order",
					    1L));
    }
}
