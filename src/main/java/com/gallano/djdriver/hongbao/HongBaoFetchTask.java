/*
 * Runnable started from HongBaoAct.onCreate; it requests the share text parameters with the driver
 * uid as session params, and the reply goes to the activity's netListener.
 */
package com.gallano.djdriver.hongbao;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class HongBaoFetchTask implements Runnable {
    final HongBaoAct act;

    HongBaoFetchTask(HongBaoAct act) {
        this.act = act;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().getTextParams(act.netListener, act.app.deviceInfo, DriverUtils.buildSessionParams(act.app.getAppState().driverAccount.uid));
    }
}
