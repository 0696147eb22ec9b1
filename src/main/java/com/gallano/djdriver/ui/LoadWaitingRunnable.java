/*
 * Background task that sends a partnerView request for "parking_waiting" with the owning fragment
 * as the ResultListener. The request is built from the driver's uid and userId plus fixed literal
 * arguments.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class LoadWaitingRunnable implements Runnable {
    final OrderListFragment owner;

    LoadWaitingRunnable(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().partnerView(owner,
                owner.app.deviceInfo, DriverUtils.buildPageSizeParams(
                owner.app.getAppState().driverAccount.uid, owner.app.getAppState().driverAccount.userId, "parking_waiting", 1L, 200));
    }
}
