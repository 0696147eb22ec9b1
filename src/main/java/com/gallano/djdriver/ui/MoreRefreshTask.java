/*
 * Runnable that MoreClickListener runs on the app thread pool. It sends the partner config request
 * with the driver uid and the stored promotion version, and passes MoreFragment (owner.owner) as
 * the listener, so the reply reaches onCoreMsg.
 */
package com.gallano.djdriver.ui;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class MoreRefreshTask implements Runnable {

    final MoreClickListener owner;

    MoreRefreshTask(MoreClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().partnerConfig(owner.owner, owner.owner.app.deviceInfo, DriverUtils.buildPromotionParams(owner.owner.app.getAppState().driverAccount.uid,
                owner.owner.app.getAppState().getPromotion().promotionVersion));

    }
}
