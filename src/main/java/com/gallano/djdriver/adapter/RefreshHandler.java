/*
 * Handler subclass holding an OrderListAdapter2; its handleMessage reads only the message's what
 * code.
 */
package com.gallano.djdriver.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final OrderListAdapter2 adapter;

    /**
     * Uses the no-argument Handler constructor, so it must be created on a thread that has a
     * Looper.
     */
    RefreshHandler(OrderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        int handlerEvent = msg.what;
    }
}
