/*
 * Main-thread handler for the navi-park page that acts only on what 1, by refreshing the unread
 * count. All other codes are ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

/** Updates the unread count when message 1 arrives. */
class NaviParkHandler extends Handler {
	final BcSelfReportReturnCarNaviParkAct activity;

	NaviParkHandler(BcSelfReportReturnCarNaviParkAct activity) {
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
