package com.gallano.djdriver.order;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/**
 * Sends throwOrder with owner.returnOrderId and the reason in owner.tempText. Both are read when
 * run.
 */
class FinishOrderRunnable implements Runnable {
    final PendingOrderFragment owner;

    FinishOrderRunnable(PendingOrderFragment pendingOrderFragment) {
        owner = pendingOrderFragment;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().throwOrder(owner, owner.app.deviceInfo,
                DriverUtils.buildCommentParams(owner.app.getAppState().driverAccount.uid,
                        owner.returnOrderId, owner.tempText));
    }
}
