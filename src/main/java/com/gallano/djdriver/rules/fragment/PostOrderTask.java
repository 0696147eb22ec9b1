/*
 * Runnable that sends the parameter map through defaultTemplate, using the price setting
 * fragment's device info. The result goes to the listener passed in rather than to the fragment,
 * so each caller chooses the handler.
 */
package com.gallano.djdriver.rules.fragment;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultListener;

class PostOrderTask implements Runnable {
    final PriceSettingFragment owner;
    private final HashMap params;
    private final ResultListener event;

    PostOrderTask(PriceSettingFragment owner, ResultListener event, HashMap params) {
        this.owner = owner;
        this.event = event;
        this.params = params;
    }

    public void run() {
        RequestDispatcher.getInstance().defaultTemplate(event, owner.app.deviceInfo, params);
    }
}
