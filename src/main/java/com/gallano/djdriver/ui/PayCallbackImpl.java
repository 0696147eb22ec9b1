/*
 * Receives the result of the payment request and posts it to payResultHandler. Status 200 sends
 * message 40 carrying the order state's payInfo, and anything else sends 41 with no payload, so
 * the UI work happens on the handler's thread.
 */
package com.gallano.djdriver.ui;

import android.os.Message;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

class PayCallbackImpl implements ResultListener {
    final WebViewFragment fragment;

    PayCallbackImpl(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        if (result.statusCode == 200) {
            OrderState state = (OrderState) result.data;
            Message msg = new Message();
            msg.what = 40;
            msg.obj = state.payInfo;
            fragment.payResultHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 41;
            fragment.payResultHandler.sendMessage(msg);
        }
    }
}
