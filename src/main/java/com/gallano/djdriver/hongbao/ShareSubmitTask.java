/*
 * Sends a text-params request through the shared RequestDispatcher. It passes the fragment's
 * netListener for the reply, the app's device info, and session parameters built from the driver
 * account's uid.
 */
package com.gallano.djdriver.hongbao;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class ShareSubmitTask implements Runnable {
    final TuiGuangFragment fragment;

    ShareSubmitTask(TuiGuangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().getTextParams(fragment.netListener, fragment.app.deviceInfo,
                DriverUtils.buildSessionParams(fragment.app.getAppState().driverAccount.uid));
    }
}
