/*
 * Handler for the signing screen whose switch has only a default branch, so every message it
 * receives is consumed with no effect.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class BcSelfReportGetCarSignActEmptyHandler extends Handler {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActEmptyHandler(
            BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        }
    }

}
