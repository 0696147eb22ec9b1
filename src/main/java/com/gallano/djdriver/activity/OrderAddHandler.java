/*
 * Handles the order-submit result: 1 only toasts msg.obj, while 0 shows progress, starts the
 * listener service, toasts, and after 2000 ms runs OrderAddFinishRunnable to launch self-report
 * and close.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.DriverUtils;

class OrderAddHandler extends Handler {
    final OrderAdd orderAdd;
    OrderAddHandler(OrderAdd orderAdd) {
        this.orderAdd = orderAdd;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                orderAdd.progressDialog.show();

                DriverUtils.startListenerService(orderAdd);

                DriverUtils.showLongToast(orderAdd, (String) msg.obj);
                // Posted on orderAdd.handler, so the finish steps run on that handler's thread two
                // seconds later, with the progress dialog shown meanwhile.
                orderAdd.handler.postDelayed(new OrderAddFinishRunnable(this), 2000L);
                break;
            case 1:
                DriverUtils.showLongToast(orderAdd, (String) msg.obj);
                break;
            default:
                break;
        }
    }
}
