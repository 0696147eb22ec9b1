/*
 * Background task that sends the partnerConfig request with the owning fragment as the
 * ResultListener. The request parameters come from the driver account's uid and the promotion
 * version stored in app state.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class LoadOrdersRunnable implements Runnable {
    final OrderListFragment owner;

    LoadOrdersRunnable(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().partnerConfig(owner, owner.app.deviceInfo,
                DriverUtils.buildPromotionParams(owner.app.getAppState().driverAccount.uid, owner.app
                        .getAppState().getPromotion().promotionVersion));
    }
}
