/*
 * Sends an order edit for the current order that carries only the stored mid-wait time. The reply
 * goes to loadCallback.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;

class DrivingFetchRunnable implements Runnable {
    final SelfReportDrivingAct activity;
    DrivingFetchRunnable(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The wait time is read at run time and passed as text, so 125 becomes "125".
        long waitTime = TrackStore
                .getSelfReportDrivingMidWaitTime(activity);
        // Apart from the uid and the order id, the wait time is the only non-null value, in the
        // eleventh of 34 positional slots. All the others stay null.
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
