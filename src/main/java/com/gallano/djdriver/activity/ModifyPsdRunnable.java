/*
 * Sends the password change from a worker thread: params carry the account phone plus the old and
 * new password fields exactly as typed, untrimmed, and ModifyPsd receives the reply.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class ModifyPsdRunnable implements Runnable {
    final ModifyPsd modifyPsd;
    ModifyPsdRunnable(ModifyPsd modifyPsd) {
        this.modifyPsd = modifyPsd;
    }

    @Override
    public void run() {
        HashMap params = DriverUtils.buildChangeMobileParams(modifyPsd.app.getAppState().driverAccount.phone, modifyPsd.oldPsdEdit.getText().toString(), modifyPsd.newPsdEdit.getText().toString());
        RequestDispatcher.getInstance().partnerPassword(modifyPsd, modifyPsd.app.deviceInfo, params);
    }
}
