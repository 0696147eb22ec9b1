package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

/** On message 8 restarts the timers around showing the location and marks the page ready. */
class NaviParkReadyHandler extends Handler {
	final BcSelfReportReturnCarNaviParkAct activity;

	NaviParkReadyHandler(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8:
			// Binds the views, shows the location remark, then the remark dialog.
			activity.bindViews();
			activity.showLocation();
			activity.showRemarkDialog();
			// remarkLoaded is static, so it stays true across instances of the page.
			BcSelfReportReturnCarNaviParkAct.remarkLoaded = true;
			break;
		}
	}
}
