/*
 * Requests pending orders through partnerView, using the account's uid and userId with the type
 * pending_order and a page argument of 1, and passes the fragment as the result listener.
 */
package com.gallano.djdriver.order;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class PendingOrdersRunnable implements Runnable {
    final PendingOrderFragment owner;

    PendingOrdersRunnable(PendingOrderFragment pendingOrderFragment) {
        owner = pendingOrderFragment;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().partnerView(owner, owner.app.deviceInfo,
                DriverUtils.buildPageParams(owner.app.getAppState().driverAccount.uid, owner.app.getAppState().driverAccount.userId,
                        "pending_order", 1L));
    }
}
