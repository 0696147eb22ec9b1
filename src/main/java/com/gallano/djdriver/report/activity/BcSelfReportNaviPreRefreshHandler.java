/*
 * UI-thread handler for the pre-navigation screen: message 1 refreshes the unread count via
 * updateUnreadCount, and all other codes are ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class BcSelfReportNaviPreRefreshHandler extends Handler {

    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreRefreshHandler(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.updateUnreadCount();
            break;
        default:
            break;
        }
    }

}
