package com.gallano.djdriver.order;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/**
 * Sends cancelOrder with owner.selectedOrderId and owner.cancelReason. Both are read when run, so
 * they must be set before execution.
 */
class AcceptOrderRunnable implements Runnable {
    final PendingOrderFragment owner;

    AcceptOrderRunnable(PendingOrderFragment pendingOrderFragment) {
        owner = pendingOrderFragment;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().cancelOrder(owner, owner.app.deviceInfo,
                DriverUtils.buildCommentParams(owner.app.getAppState().driverAccount.uid, owner.selectedOrderId,
                        owner.cancelReason));
    }
}
