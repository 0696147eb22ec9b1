/*
 * Runs in the background to request partner configuration for the logged-in driver, sending the
 * driver id and the stored promotion version; the reply goes to the More screen's result callback.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class InviteCodeFetchTask implements Runnable {
    final TabMore owner;

    InviteCodeFetchTask(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void run() {
        RequestDispatcher.getInstance().partnerConfig(this.owner.coreMsgCallback, this.owner.app.deviceInfo, DriverUtils.buildPromotionParams(this.owner.app.getAppState().driverAccount.uid, this.owner.app.getAppState().getPromotion().promotionVersion));
    }
}
