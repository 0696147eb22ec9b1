/*
 * On message 1, as posted after conversations load, shows the conversation list on the main
 * thread; every other code is ignored.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

class MsgRefreshHandler extends Handler {
    final MsgActivity msgActivity;
    MsgRefreshHandler(MsgActivity activity) {
        this.msgActivity = activity;
   }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                msgActivity.showConversations();
                break;
            default:
                break;
        }
    }
}
