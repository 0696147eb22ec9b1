/*
 * Runnable that posts the parameter map through updateTemplate, with the fee template fragment's
 * checkCallback receiving the result.
 */
package com.gallano.djdriver.rules.fragment;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;

class PostSubmitTask implements Runnable {
    final FeeTemplateFragment owner;
    private final HashMap params;

    PostSubmitTask(FeeTemplateFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    public void run() {
        RequestDispatcher.getInstance().updateTemplate(owner.checkCallback, owner.app.deviceInfo, params);
    }
}
