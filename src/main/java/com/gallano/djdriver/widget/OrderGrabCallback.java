/*
 * Result callback of the grab-order request that turns the response status into a message for
 * OrderHandler.
 */
package com.gallano.djdriver.widget;

import com.gallano.djdriver.model.OrderInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

class OrderGrabCallback implements ResultListener {
    final OrderListAdapter owner;

    OrderGrabCallback(OrderListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        // 200 stores the driver info built from the returned OrderState and posts what 0; 8011
        // posts 2; 8001 posts 4 and starts owner.grabTask again on a new thread; any other code
        // posts 1. Each message carries errorMsg as obj.
        if (resultData.statusCode == 200) {
            OrderInfo info;
            OrderState s = (OrderState) resultData.data;
            info = new OrderInfo();
            info.fillFrom(s.selectedCoupon);
            owner.app.getAppState().setDriverInfo(owner.context.getApplicationContext(), info);
            owner.handler.obtainMessage(0, resultData.errorMsg).sendToTarget();
        } else if (resultData.statusCode == 8011) {
            owner.handler.obtainMessage(2, resultData.errorMsg).sendToTarget();
        } else if (resultData.statusCode == 8001) {
            owner.handler.obtainMessage(4, resultData.errorMsg).sendToTarget();
            new Thread(owner.grabTask).start();
        } else {
            owner.handler.obtainMessage(1, resultData.errorMsg).sendToTarget();
        }
    }
}
