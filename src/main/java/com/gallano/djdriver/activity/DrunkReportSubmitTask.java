package com.gallano.djdriver.activity;

import java.util.HashMap;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/**
 * Posts drunkReport.order to the server. drunkReport itself is passed as the result listener, so
 * the reply goes back to that activity.
 */
class DrunkReportSubmitTask implements Runnable {

    final OrderReportDrunk drunkReport;

    DrunkReportSubmitTask(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @Override
    @SuppressWarnings("boxing")
    public void run() {
        // Reads the fields DrunkReportClickListener filled in and saved just before queuing this
        // task. The argument order must match buildOrderParams.
        final HashMap<String, String> postData = DriverUtils.buildOrderParams(
                drunkReport.mainApp.getAppState().driverAccount.uid, drunkReport.order.orderId,
                drunkReport.order.orderTime, drunkReport.order.channel,
                drunkReport.order.carType, drunkReport.order.transType, drunkReport.order.passengerName,
                drunkReport.order.pickupAddress,
                drunkReport.order.timeBonus, drunkReport.order.scheduledStart, drunkReport.order.scheduledEnd,
                drunkReport.order.startLocation, drunkReport.order.endLocation, drunkReport.order.extraAmount,
                drunkReport.order.extraAmountTwo, drunkReport.order.surcharge, drunkReport.order.bonusRateTwo,
                drunkReport.order.serviceFeeTwo, drunkReport.order.tipAmountTwo, drunkReport.order.remarkA,
                drunkReport.order.remarkB,
                drunkReport.order.remarkC, drunkReport.order.remarkD, drunkReport.order.area);
        RequestDispatcher.getInstance().updateOrder(drunkReport, drunkReport.mainApp.deviceInfo, postData);

    }

}
