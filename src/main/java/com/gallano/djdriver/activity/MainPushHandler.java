/*
 * Starts the push service in response to message 1 from the timer: it calls PushManager.startWork
 * with the api_key meta value, and once a push id exists it stops Main's timer.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.Utils;

class MainPushHandler extends Handler {
    final Main main;

    MainPushHandler(Main main) {
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("MAIN", "TIMER");
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // With no push id yet, startWork is called on every message 1 and the timer keeps
                // running, so the start is retried on each tick until an id is set.
                if (main.app.appState.pushId == null || main.app.appState.pushId.length() == 0) {
                    PushManager.startWork(main.app.getApplicationContext(),
                            0,
                            Utils.getMetaValue(main.app.getApplicationContext(), "api_key"));
                    main.app.appState.pushStarted = true;
                } else {
                    // Once an id exists, start only if that has not happened yet, then cancel the
                    // timer so no further ticks arrive.
                    if (main.app.appState.pushStarted == false) {
                        PushManager.startWork(main.app.getApplicationContext(),
                                0,
                                Utils.getMetaValue(main.app.getApplicationContext(), "api_key"));
                        main.app.appState.pushStarted = true;
                    }
                    main.timer.cancel();
                }
                break;
            default:
                break;
        }
    }
}
