/*
 * Main-thread handler that records pushed orders in the app state and starts the self-report flow
 * for each one.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.ReportLauncher;

class OrderMessageHandler extends Handler {
    final MainAct activity;

    OrderMessageHandler(MainAct act) {
        super();
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 5000 carries an OrderInfo. The order is added to the shared list before the
            // report starts.
            case 5000:
                OrderInfo info = (OrderInfo)msg.obj;
                activity.app.appState.orders.add(info);
                ReportLauncher.startSelfReport(activity.context, activity.app,
                        info, true);
                break;
        }
    }
}
