/*
 * On what 8, refreshes the pre-navigation screen: it binds views, shows remark info and the remark
 * dialog, then sets the static remarkLoaded flag. Other codes are ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class NaviPreHandler extends Handler {
    final BcSelfReportNaviPreAct activity;

    NaviPreHandler(BcSelfReportNaviPreAct bcSelfReportNaviPreAct) {
        this.activity = bcSelfReportNaviPreAct;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 8:
                this.activity.bindViews();
                this.activity.showRemarkIfNeeded();
                this.activity.showRemarkDialog();
                // Static flag, so it stays set for later instances of the activity in the same
                // process.
                BcSelfReportNaviPreAct.remarkLoaded = true;
                break;
            default:
                break;
        }
    }
}
