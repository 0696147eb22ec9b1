/*
 * Requests page 1 of the driver's pending orders from a worker thread, keyed by the account uid
 * and user id, with Main.coreListener receiving the reply along with the app's device info.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class MainPendingOrderRunnable implements Runnable {
    final Main main;

    MainPendingOrderRunnable(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        HashMap params = DriverUtils.buildPageParams(main.app.getAppState().driverAccount.uid, main.app.getAppState().driverAccount.userId, "pending_order", 1L);
        RequestDispatcher.getInstance().partnerView(main.coreListener, main.app.deviceInfo, params);
    }
}
