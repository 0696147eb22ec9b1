/*
 * Turns network replies for WebViewCAct into messages on its refreshHandler: status 200 sends what
 * 40 with the reply's payInfo, and any other status sends what 41 with no object.
 */
package com.gallano.djdriver.ui;

import android.os.Message;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

class WebViewCoreListener implements ResultListener {

    final WebViewCAct owner;

    WebViewCoreListener(WebViewCAct webViewCAct) {
        owner = webViewCAct;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        if (result.statusCode == 200) {
            // The cast expects a 200 reply to carry an OrderState; other data would throw
            // ClassCastException.
            OrderState state = (OrderState) result.data;
            Message m = new Message();
            m.what = 40;
            m.obj = state.payInfo;
            owner.refreshHandler.sendMessage(m);
        } else {

            Message m2 = new Message();
            m2.what = 41;
            owner.refreshHandler.sendMessage(m2);
        }
    }
}
