/*
 * Routes network results for the price setting fragment by request code: 453 goes to
 * onTemplateDetail, 462 goes to handleSaveResponse, and any other code is dropped.
 */
package com.gallano.djdriver.rules.fragment;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class OrderMessageListener implements ResultListener {
    final PriceSettingFragment owner;

    OrderMessageListener(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void onCoreMsg(ResultData msg) {
        if (msg.requestCode == 453) {
            owner.onTemplateDetail(msg);
        } else if (msg.requestCode == 462) {
            owner.handleSaveResponse(msg);
        }
    }
}
