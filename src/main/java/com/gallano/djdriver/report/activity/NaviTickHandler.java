/*
 * Forwards code 1 to SelfReportNaviPreAct.updateUnreadCount on this handler's looper.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

/** 消息 1 时刷新 */
class NaviTickHandler extends Handler {
    final SelfReportNaviPreAct owner;
    NaviTickHandler(SelfReportNaviPreAct o) { owner = o; }
    @Override
    public void handleMessage(Message msg) {
        // Only message 1 refreshes. Other codes are dropped without base handling.
        switch (msg.what) {
            case 1:
                owner.updateUnreadCount();
                break;
        }
    }
}
