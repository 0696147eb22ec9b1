/*
 * Runnable that sends a config request for the given string through the shared RequestDispatcher,
 * with the activity's device info, like ParamsPostTask but with a string argument.
 */
package com.gallano.djdriver.activity;

import com.app.net.api.RequestDispatcher;

class StringPostTask implements Runnable {
    final Price activity;
    private final String url;

    StringPostTask(Price activity, String s) {
        this.activity = activity;
        url = s;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().config(activity, activity.app.deviceInfo, url);
    }
}
