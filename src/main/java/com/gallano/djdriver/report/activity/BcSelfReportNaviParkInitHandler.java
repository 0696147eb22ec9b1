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
        // Message 8 binds the views, shows the remark and its dialog, then sets the static
        // remarkLoaded flag shared by all instances.
        case 8:
            activity.bindViews();
            activity.showRemark();
            activity.showRemarkDialog();
            BcSelfReportNaviParkAct.remarkLoaded = true;
            break;
        }
    }
}
