/*
 * Receives the result messages posted by RouteCallback on its looper's thread; every what value
 * falls to the default branch, which returns without action.
 */
package com.gallano.djdriver.util;

import android.os.Handler;
import android.os.Message;

class RouteHandler extends Handler {
    final RouteRequester owner;

    RouteHandler(RouteRequester owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
        }
    }
}
