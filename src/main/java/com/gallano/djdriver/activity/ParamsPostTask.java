/*
 * Runnable that sends a config request with the given parameter map through the shared
 * RequestDispatcher, using the activity's device info, on whatever thread runs it.
 */
package com.gallano.djdriver.activity;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;

class ParamsPostTask implements Runnable {
    final Price activity;
    private final HashMap params;

    ParamsPostTask(Price activity, HashMap hashmap) {
        this.activity = activity;
        params = hashmap;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().config(activity, activity.app.deviceInfo, params);
    }
}
