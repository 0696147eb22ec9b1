/*
 * Background job that sends the coupon request for the activity's order. It passes the driver uid,
 * the order id as a string and the extra value given at construction, and the reply goes to
 * activity.statusListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class SubmitCostTask implements Runnable {
    final SelfReportCostAct activity;

    private final String extra;

    SubmitCostTask(SelfReportCostAct act, String extraParam) {
        activity = act;
        extra = extraParam;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().orderCoupon(activity.statusListener, activity.app.deviceInfo,
                DriverUtils.buildCouponParams(activity.app.getAppState().driverAccount.uid,
                        String.valueOf(activity.order.orderId), extra));
    }
}
