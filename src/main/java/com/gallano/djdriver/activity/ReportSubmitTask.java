/*
 * Runnable that uploads the order through the shared RequestDispatcher, building the parameter map
 * from the login token and every order field, including the coupon, tip, toll and parking fees.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class ReportSubmitTask implements Runnable {
    final OrderReportRDrunk activity;

    ReportSubmitTask(OrderReportRDrunk activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The order is read when the task runs, so it must run after ReportClickListener2 has
        // copied the form into it, and the arguments follow buildOrderParams's parameter order.
        RequestDispatcher.getInstance().reportOrder(activity, activity.app.deviceInfo,
DriverUtils.buildOrderParams(activity.app.getAppState().loginInfo.token, activity.order.orderId, activity.order.arriveTime,
                activity.order.callTime, activity.order.customerPhone, activity.order.pickupAddress, activity.order.userName,
                activity.order.plateNo, activity.order.waitTime, activity.order.startTime,
                activity.order.endTime, activity.order.startLocation, activity.order.endLocation, activity.order.startMileage,
                activity.order.endMileage, activity.order.mileage, activity.order.waitFee, activity.order.originFee,
                activity.order.actualFee, activity.order.couponFee, activity.order.tipFee, activity.order.tollFee,
                activity.order.parkingFee, activity.order.memo));
    }
}
