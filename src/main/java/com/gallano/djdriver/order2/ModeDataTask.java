/*
 * Runnable, queued on the app thread pool, that sends the template-view request with the device
 * info and the given parameters; the reply reaches the listener.
 */
package com.gallano.djdriver.order2;

import com.gallano.djdriver.app.MainApp;
import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultListener;

import java.util.HashMap;

 class ModeDataTask implements Runnable {
    ModeDataTask(ResultListener listener, MainApp app, HashMap params) {
        this.listener = listener;
        this.app = app;
        this.params = params;

    }

    private final ResultListener listener;

    private final MainApp app;

    private final HashMap params;

    public void run() {
        RequestDispatcher.getInstance().templateView(listener, app.deviceInfo, params);
    }
}
