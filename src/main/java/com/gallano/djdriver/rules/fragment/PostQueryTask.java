/*
 * Runnable that posts the parameter map through keepTemplate, with the fee template fragment
 * itself passed as the result listener.
 */
package com.gallano.djdriver.rules.fragment;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;

class PostQueryTask implements Runnable {
    final FeeTemplateFragment owner;
    private final HashMap params;

    PostQueryTask(FeeTemplateFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    public void run() {
        RequestDispatcher.getInstance().keepTemplate(owner, owner.app.deviceInfo, params);
    }
}
