/*
 * Sends an orderCoupon request with the account's uid and the driverId and orderId captured at
 * construction, passing the fragment as listener. Unlike runnables that read fragment fields when
 * run, its ids are fixed when the object is created.
 */
package com.gallano.djdriver.order;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class ReportRunnable implements Runnable {
    final PendingOrderFragment owner;
    private final String driverId;
    private final String orderId;

    ReportRunnable(PendingOrderFragment pendingOrderFragment, String driverId, String orderId) {
        owner = pendingOrderFragment;
        this.driverId = driverId;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().orderCoupon(owner, owner.app.deviceInfo,
                DriverUtils.buildCouponParams(owner.app.getAppState().driverAccount.uid, driverId, orderId));
    }
}
