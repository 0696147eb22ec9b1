/*
 * Handler for the pai-jian navigation screen that refreshes the unread message badge on message 1
 * and ignores every other code.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class PaiJianNaviDelayedHandler extends Handler{
	final ZsSelfReportPaiJianNaviAct activity;
	
	PaiJianNaviDelayedHandler(final ZsSelfReportPaiJianNaviAct activity){
		super();
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	activity.updateUnreadCount();
                break;
        }
    }
}
