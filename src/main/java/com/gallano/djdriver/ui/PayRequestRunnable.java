/*
 * Runs on the shared thread pool to send the app payment request, built from the fragment's
 * payAmount, orderNo and the driver's uid, with payCallback receiving the result.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class PayRequestRunnable implements Runnable {
    final WebViewFragment fragment;

    PayRequestRunnable(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().wxPayApp(fragment.payCallback,
                fragment.app.deviceInfo, DriverUtils.buildMoneyParams(fragment.payAmount, fragment.orderNo, fragment.app.appState.driverAccount.uid));
    }
}
