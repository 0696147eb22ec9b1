package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/**
 * Requests orders with status parking_waiting, using the driver's id and token. The results come
 * back to owner.onCoreMsg.
 */
class LoadWaitingRunnable implements Runnable {
    final OrderListFragment owner;

    LoadWaitingRunnable(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().requestOrders(owner,
                owner.app.deviceInfo, DriverUtils.buildOrderQueryParams(
                        owner.app.getAppState().driverAccount.userId,
                        owner.app.getAppState().driverAccount.uid, "parking_waiting", 1L, 200));
    }
}
