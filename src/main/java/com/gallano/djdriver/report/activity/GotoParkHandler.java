/*
 * Handler bound to the go-to-park activity; its switch has no cases, so every message it receives
 * is ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class GotoParkHandler extends Handler {
    final BcSelfReportReturnCarGotoParkAct activity;

    GotoParkHandler(BcSelfReportReturnCarGotoParkAct bcSelfReportReturnCarGotoParkAct) {
        this.activity = bcSelfReportReturnCarGotoParkAct;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        }
    }
}
