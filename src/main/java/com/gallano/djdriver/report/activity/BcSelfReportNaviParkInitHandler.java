package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class BcSelfReportNaviParkInitHandler extends Handler {

    final BcSelfReportNaviParkAct activity;

    BcSelfReportNaviParkInitHandler(BcSelfReportNaviParkAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Message 8 fills in time and remark, starts polling, then sets the static
        // navigationStarted flag shared by all instances.
        case 8:
            activity.updateTimeDisplay();
            activity.showRemark();
            activity.startLocationPolling();
            BcSelfReportNaviParkAct.navigationStarted = true;
            break;
        }
    }
}
