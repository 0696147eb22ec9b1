/*
 * Sends the self-created order's update from a worker thread, using saved trip values from
 * TrackStore and the current driver location, and reports through a new OrderAddMessageListener
 * wrapping this runnable.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class OrderAddSubmitRunnable implements Runnable {
    final OrderAdd orderAdd;

    OrderAddSubmitRunnable(OrderAdd orderAdd) {
        this.orderAdd = orderAdd;
    }

    @Override
    public void run() {
        // Only order id, wait and start time from TrackStore, start location and current
        // coordinates are set; every other field is null.
        HashMap params = DriverUtils.buildOrderUpdateParams(orderAdd.app.getAppState().driverAccount.uid, orderAdd.orderInfo.orderId, null, null, null, null, null, null, null, null, String.valueOf(TrackStore.getSelfCheckOutWaitTime(orderAdd.context)), String.valueOf(TrackStore.getSelfCheckOutStartTime(orderAdd.context)), null, TrackStore.getSelfReportStartLoc(orderAdd.context), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, String.valueOf(orderAdd.app.appState.getDriverLocation().latitude), String.valueOf(orderAdd.app.appState.getDriverLocation().longitude), null, null, null);
        // A new OrderAddMessageListener is created on each run, taking this runnable; the reply
        // goes to it rather than to OrderAdd directly.
        RequestDispatcher.getInstance().editOrder(new OrderAddMessageListener(this), orderAdd.app.deviceInfo, params);
    }
}
