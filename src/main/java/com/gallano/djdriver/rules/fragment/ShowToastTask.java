/*
 * Runnable that shows the errorMsg of the result captured at construction as a short toast, using
 * the context of the callback's fragment.
 */
package com.gallano.djdriver.rules.fragment;

import android.widget.Toast;

import com.app.net.api.ResultData;

class ShowToastTask implements Runnable {
    final AddTemplateCallback owner;
    private final ResultData message;

    ShowToastTask(AddTemplateCallback owner, ResultData message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        Toast.makeText(owner.fragment.context, message.errorMsg, Toast.LENGTH_SHORT).show();
    }
}
