/*
 * Builds the upload parameters from the order of OrderReportDrunk and sends them through
 * RequestDispatcher on the thread that runs it. It relies on DrunkReportClickListener having
 * filled the order first, with the times and waitTime in seconds.
 */
package com.gallano.djdriver.activity;

import java.util.Map;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class DrunkReportSubmitTask implements Runnable {

    final OrderReportDrunk drunkReport;

    DrunkReportSubmitTask(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @Override
    @SuppressWarnings("boxing")
    public void run() {
        // The arguments are positional, so their order must match buildOrderParams exactly.
        // Swapping two fields of the same type would still compile but send the wrong values.
        final Map<String, Object> postData = DriverUtils.buildOrderParams(
                drunkReport.mainApp.getAppState().userInfo.token, drunkReport.order.id,
                drunkReport.order.reserveTime, drunkReport.order.customerPhone,
                drunkReport.order.carModel, drunkReport.order.transmissionType, drunkReport.order.userName,
                drunkReport.order.plateNo,
                drunkReport.order.waitTime, drunkReport.order.startTime, drunkReport.order.endTime,
                drunkReport.order.startLocation, drunkReport.order.endLocation, drunkReport.order.startMileage,
                drunkReport.order.endMileage, drunkReport.order.mileage, drunkReport.order.waitFee,
                drunkReport.order.originFee, drunkReport.order.actualFee, drunkReport.order.cashPayment,
                drunkReport.order.couponPayment,
                drunkReport.order.reducePayment, drunkReport.order.accountPayment, drunkReport.order.memo);
        // The activity itself is passed as the first argument of reportOrder, together with the
        // app's device info.
        RequestDispatcher.getInstance().reportOrder(drunkReport, drunkReport.mainApp.deviceInfo, postData);

    }

}
