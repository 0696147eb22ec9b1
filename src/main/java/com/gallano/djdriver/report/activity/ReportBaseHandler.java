/*
 * Handler for ReportBaseActivity: message code 3001, posted by checkServerTime with the server
 * time in msg.obj, opens the time error dialog, and other codes are ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class ReportBaseHandler extends Handler {
	final ReportBaseActivity activity;
	ReportBaseHandler(ReportBaseActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3001:
		{
			activity.showTimeErrorDialog(msg);
		}
			break;
		}
	}

}
