/*
 * Handles only code 8 for SelfReportNaviPreAct, filling the screen once the order is loaded. Other
 * codes are ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class NaviPreInitHandler extends Handler {
	final SelfReportNaviPreAct activity;

	NaviPreInitHandler(SelfReportNaviPreAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The refreshed order is shown before its remark. remarkLoaded is set last, so remark
		// clicks only show a toast until this has run.
		case 8:
			activity.bindViews();
			activity.showOrderInfo();
			activity.showNoticeDialog();
			// remarkLoaded is static, so once set it stays set for every instance of the activity.
			SelfReportNaviPreAct.remarkLoaded = true;
			break;
		}
	}
}
