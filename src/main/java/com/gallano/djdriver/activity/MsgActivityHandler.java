/*
 * Routes profile messages on the main thread: 3 queues avatarRunnable on the shared thread pool
 * and 2 fills in user info, matching the codes MsgDataListener sends on failure and success.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

class MsgActivityHandler extends Handler {
     final MsgActivity msgActivity;
    MsgActivityHandler(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                msgActivity.app.appState.threadPool.execute(msgActivity.avatarRunnable);
                break;

            case 2:
                msgActivity.fillUserInfo();
                break;

            default:
                break;
        }
    }
}
