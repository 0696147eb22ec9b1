package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;

class DrivingFetchRunnable implements Runnable {
    final SelfReportDrivingAct activity;
    DrivingFetchRunnable(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The wait time is read at run time, so each run sends the current mid-wait total.
        long waitTime = ReportPrefs
                .getSelfReportDrivingMidWaitTime(activity);
        // Only the wait time is sent, in argument 11, the same slot SubmitDrivingOrderRunnable
        // uses. DrivingFetchRetryRunnable is identical, so change both together.
        RequestDispatcher
                .getInstance()
                .postRequest(
			     activity.loadCallback,
			     activity.app
			     .serverUrl,
			     DriverUtils
			     .buildOrderUpdateParams(
				     activity.app.getModel().session.sessionKey,
				     activity.order.orderId,
				     null,
				     null,
				     null,
				     null,
				     null,
				     null,
				     null,
				     null,
				     ""
							+ waitTime,
				     null, null, null, null, null,
				     null, null, null, null, null,
				     null, null, null, null,
				     null, null, null, null, null,
				     null, null, null, null, null));
    }
}
