/*
 * Background task that sends the current driver's order id and the given detail string as a coupon
 * request, with the reply going to messageListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class OrderDeleteTask implements Runnable {
    final SelfReportCheckOutAct activity;
    /**
     * Fixed at construction, so each task instance always sends the detail it was built with.
     */
    private final String detail;

    OrderDeleteTask(SelfReportCheckOutAct act,String detail) {
        activity = act;
        this.detail=detail;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().orderCoupon(activity.messageListener, activity.app.deviceInfo,
                        DriverUtils.buildCouponParams(activity.app.getAppState().driverAccount.uid,
                        		String.valueOf(activity.order.orderId),detail));
    }
}
