/*
 * Runs on a worker thread to send the phone-verify request with the mobile parameters built by
 * PhoneTextWatcher, using its Login screen as the result callback together with the app's device
 * info.
 */
package com.gallano.djdriver.activity;

import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class CheckPhoneRegisteredRunnable implements Runnable {
    final PhoneTextWatcher watcher;
    private final HashMap params;

    CheckPhoneRegisteredRunnable(PhoneTextWatcher watcher, HashMap params) {
        this.watcher = watcher;
        this.params = params;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().userVerify(watcher.login, watcher.login.app.deviceInfo, params);
    }
}
