/*
 * On message 5000, whose msg.obj must be an OrderInfo, launches the self-report flow for that
 * order from Main with true as the last flag; other messages are ignored.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

class MainOrderHandler extends Handler {
    final Main main;

    MainOrderHandler(Main main) {
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5000:
                com.gallano.djdriver.model.OrderInfo info = (com.gallano.djdriver.model.OrderInfo) msg.obj;
                com.gallano.djdriver.util.ReportLauncher.startSelfReport(main, main.app, info, true);

                break;
            default:
                break;
        }
    }
}
