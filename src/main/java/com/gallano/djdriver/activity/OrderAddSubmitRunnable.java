package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class OrderAddSubmitRunnable implements Runnable {
    final OrderAdd orderAdd;

    OrderAddSubmitRunnable(OrderAdd orderAdd) {
        this.orderAdd = orderAdd;
    }

    @Override
    public void run() {
        // Only order id, wait and start time from ReportPrefs, start location and current
        // coordinates are set; every other field is null.
        HashMap params = DriverUtils.buildOrderUpdateParams(orderAdd.app.getAppData().driverInfo.token, orderAdd.orderInfo.orderId, null, null, null, null, null, null, null, null, String.valueOf(ReportPrefs.getSelfCheckOutWaitTime(orderAdd.context)), String.valueOf(ReportPrefs.getSelfCheckOutStartTime(orderAdd.context)), null, ReportPrefs.getSelfReportStartLoc(orderAdd.context), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, String.valueOf(orderAdd.app.appData.location.latitude), String.valueOf(orderAdd.app.appData.location.longitude), null, null, null);
        // Each run creates its own OrderAddMessageListener to receive the result.
        RequestDispatcher.getInstance().updateOrder(new OrderAddMessageListener(this), orderAdd.app.coreConfig, params);
    }
}
