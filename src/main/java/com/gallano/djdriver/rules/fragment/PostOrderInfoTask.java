/*
 * Runnable that posts the parameter map through keepTemplate, with the price setting fragment
 * itself passed as the result listener.
 */
package com.gallano.djdriver.rules.fragment;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;

class PostOrderInfoTask implements Runnable {
    final PriceSettingFragment owner;
    private final HashMap params;

    PostOrderInfoTask(PriceSettingFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    public void run() {
        RequestDispatcher.getInstance().keepTemplate(owner, owner.app.deviceInfo, params);
    }
}
