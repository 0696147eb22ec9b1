/*
 * Handles the pending-order reply: for a successful request 408 with a coupon list, it resets the
 * seen-id set, turns the first entry into an OrderInfo, records its id and posts it as message
 * 5000 to Main.uiHandler.
 */
package com.gallano.djdriver.activity;

import android.os.Message;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

import java.util.ArrayList;
import java.util.List;

class MainOrderResponseListener implements ResultListener {
    final Main main;

    MainOrderResponseListener(Main main) {
        this.main = main;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        if ((resultData.requestCode == 408) && (resultData.statusCode == 200)) {
            com.driver.info.model.OrderState orderState = (com.driver.info.model.OrderState) resultData.data;
            if (orderState.couponList != null) {
                // The seen set is cleared even when the list turns out empty, so afterwards it
                // holds at most one id.
                main.app.appState.seenIds.clear();

                List<com.gallano.djdriver.model.OrderInfo> infoList = new ArrayList<com.gallano.djdriver.model.OrderInfo>();
                // Only element 0 is used; with three entries the other two are skipped and
                // infoList ends with a single item.
                if (0 != orderState.couponList.size()) {
                    com.gallano.djdriver.model.OrderInfo info =
                            new com.gallano.djdriver.model.OrderInfo();
                    info.fillFrom(orderState.couponList.get(0));
                    infoList.add(info);
                    main.app.appState.seenIds.add(String.valueOf(info.orderId));

                    Message msg = new Message();
                    msg.what = 5000;
                    msg.obj = info;
                    main.uiHandler.sendMessage(msg);

                }
            }
        }
    }
}
