package com.gallano.djdriver.hongbao;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/**
 * Sends the promotion request with the logged-in user id and the stored promotion version. The
 * reply goes to EWMAct.onCoreMsg.
 */
class EwmRequestTask implements Runnable {
    final EWMAct act;

    EwmRequestTask(EWMAct act) {
        this.act = act;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().partnerConfig(act, act.app.deviceInfo, DriverUtils.buildPromotionParams(act.app.getAppState().driverAccount.uid, act.app.getAppState().getPromotion().promotionVersion));
    }
}
