package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class BcSelfReportGetCarActHandler extends Handler {

    final BcSelfReportGetCarAct activity;

    BcSelfReportGetCarActHandler(BcSelfReportGetCarAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Only message 8 is handled. bindViews runs before initViews, and every other code is
        // ignored.
        case 8:
            activity.bindViews();
            activity.initViews();
            break;
        }
    }
}
