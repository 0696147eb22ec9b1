/*
 * Sends the partner login request from a worker thread, building params from the phone and
 * password kept on Login, the promoter field text and the driver's current latitude and longitude
 * as strings; Login receives the reply.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class LoginSendVerifyRunnable implements Runnable {
    final Login login;

    LoginSendVerifyRunnable(Login login) {
        this.login = login;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().partnerLogin(login, login.app.deviceInfo, DriverUtils.buildLoginParams(login.mobile, login.password, login.promoterEdit.getText().toString(), String.valueOf(login.app.getAppState().getDriverLocation().latitude), String.valueOf(login.app.getAppState().getDriverLocation().longitude)));
    }
}
