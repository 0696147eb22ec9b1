/*
 * Loads all local conversations on a worker thread into MsgActivity.conversations, then posts
 * message 1 so the list is shown on the handler's thread.
 */
package com.gallano.djdriver.activity;

import android.os.Message;

import com.easemob.chatuidemo.utils.MsgUtil;

class MsgLoadConversationsRunnable implements Runnable {
    final MsgActivity msgActivity;
    MsgLoadConversationsRunnable(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void run() {
        msgActivity.conversations = MsgUtil.getAllConversionLocal(msgActivity.app);
        Message msg = new Message();
        msg.what = 1;
        msgActivity.handler.sendMessage(msg);
    }
}
