/*
 * Runnable that posts the given parameter map through keepTemplate, with the fragment's
 * callbackListener receiving the result rather than the fragment itself.
 */
package com.gallano.djdriver.rules.fragment;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;

class PostCityTask implements Runnable {
    final PriceSettingFragment owner;
    private final HashMap params;

    PostCityTask(PriceSettingFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    public void run() {
        RequestDispatcher.getInstance().keepTemplate(owner.callbackListener, owner.app.deviceInfo, params);
    }
}
