package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;

class DrivingFetchRetryRunnable implements Runnable {
    final SelfReportDrivingAct activity;
    DrivingFetchRetryRunnable(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same request as DrivingFetchRunnable, including the wait time read at run time, so keep
        // the two in step.
        long waitTime = TrackStore
                .getSelfReportDrivingMidWaitTime(activity);
        // Of the 34 positional arguments, only the session key, the order id and the wait time in
        // slot 11 are set. The reply goes to loadCallback.
        RequestDispatcher
                .getInstance()
                .editOrder(
			     activity.loadCallback,
			     activity.app
			     .deviceInfo,
			     DriverUtils
			     .buildOrderUpdateParams(
				     activity.app.getAppState().driverAccount.uid,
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
				     null, null, null, null));
    }
}
