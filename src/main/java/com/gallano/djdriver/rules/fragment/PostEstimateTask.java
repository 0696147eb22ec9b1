/*
 * Runnable that sends the parameter map through defaultTemplate, using the fee template fragment's
 * device info. The result goes to the listener passed in rather than to the fragment, so each
 * caller chooses the handler.
 */
package com.gallano.djdriver.rules.fragment;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultListener;

class PostEstimateTask implements Runnable {
    final FeeTemplateFragment owner;
    private final HashMap params;
    private final ResultListener event;

    PostEstimateTask(FeeTemplateFragment owner, ResultListener event, HashMap params) {
        this.owner = owner;
        this.event = event;
        this.params = params;
    }

    public void run() {
        RequestDispatcher.getInstance().defaultTemplate(event, owner.app.deviceInfo, params);
    }
}
