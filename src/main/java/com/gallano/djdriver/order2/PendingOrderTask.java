package com.gallano.djdriver.order2;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/**
 * Fetches pending orders; the result goes to the helper's listener and then to its handler.
 */
class PendingOrderTask implements Runnable {
	PendingOrderTask(final OrderHelper helper, final MainApp app) {
    	this.helper = helper;
        this.app = app;
    }

    final OrderHelper helper;

    private final MainApp app;

    @Override
    public void run() {
        // uid and userId are read when the executor runs the task, not when it was queued.
        RequestDispatcher.getInstance().partnerView(helper.listener, app.deviceInfo, DriverUtils.buildPageParams(app.getAppState().driverAccount.uid,
                app.getAppState().driverAccount.userId, "pending_order", 1L));
    }
}
