/*
 * Main-thread handler for EWMAct: message 10, sent once the invite link arrives, copies qrContent
 * into qrTextView, and any other message code is ignored.
 */
package com.gallano.djdriver.hongbao;

import android.os.Handler;
import android.os.Message;

class EwmHandler extends Handler {
    final EWMAct act;

    EwmHandler(EWMAct act) {
        this.act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                act.qrTextView.setText(act.qrContent);
                break;
        }
    }
}
