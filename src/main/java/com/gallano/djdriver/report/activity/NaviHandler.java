/*
 * Handler for the return-car navigation screen that acts only on what 1, by calling
 * updateUnreadCount on the activity; every other message code is ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class NaviHandler extends Handler {
    final BcSelfReportReturnCarNaviAct activity;

    NaviHandler(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.updateUnreadCount();
                break;
            default:
                break;
        }
    }
}
