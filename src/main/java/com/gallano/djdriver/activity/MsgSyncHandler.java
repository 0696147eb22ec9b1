/*
 * On message 4, which MsgConversationListener sends after caching user briefs, refreshes the
 * displayed user names; code 5 and others are ignored.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

class MsgSyncHandler extends Handler {
    final MsgActivity msgActivity;
    MsgSyncHandler(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                msgActivity.refreshUserNames();
                break;
            default:
                break;
        }
    }
}
