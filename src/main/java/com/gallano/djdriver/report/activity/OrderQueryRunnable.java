/*
 * Requests the price table for the current order. The reply goes to refreshCallback.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

//刷新订单
class OrderQueryRunnable implements Runnable {
    final SelfReportDrivingAct activity;

    OrderQueryRunnable(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception thrown while building or sending the request becomes what 8 on
        // activity.handler, and then its stack trace is printed.
        try {
            RequestDispatcher.getInstance().prices(activity.refreshCallback,
						 activity.app.deviceInfo,
						DriverUtils.buildOrderIdParams(activity.app.getAppState().driverAccount.uid,
									       activity.order.orderId));
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(8);
            e.printStackTrace();
        }
    }
}
