/*
 * Runnable that sends WebViewCAct's wxPayApp request, built from the share content, share title
 * and driver uid; owner.listener receives the reply.
 */
package com.gallano.djdriver.ui;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class WebViewReportTask implements Runnable {

    final WebViewCAct owner;

    WebViewReportTask(WebViewCAct webViewCAct) {
        owner = webViewCAct;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().wxPayApp(owner.listener, owner.app.deviceInfo,
                DriverUtils.buildMoneyParams(owner.shareContent, owner.shareTitle, owner.app.appState.driverAccount.uid));
    }
}
