/*
 * Handler owned by MoreFragment: a message with what 99, sent by onCoreMsg as refreshWhat (0x63),
 * updates the work status text, and other values are ignored.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;

class MoreMessageHandler extends Handler {

    final MoreFragment owner;

    MoreMessageHandler(MoreFragment more) {
        owner = more;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 99:
                owner.refreshWorkStatus();
                break;
            default:
                break;
        }
    }
}
