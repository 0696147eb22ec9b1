/*
 * Runnable that posts the parameter map through updateTemplate, with the price setting fragment
 * itself passed as the result listener.
 */
package com.gallano.djdriver.rules.fragment;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;

class PostFeeTask implements Runnable {
    final PriceSettingFragment owner;
    private final HashMap params;

    PostFeeTask(PriceSettingFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    public void run() {
        RequestDispatcher.getInstance().updateTemplate(owner, owner.app.deviceInfo, params);
    }
}
