/*
 * Handler for the return-car start screen; handleMessage has only a default case, so it acts on no
 * message code.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class ReturnCarStartHandler extends Handler {
	final BcSelfReportReturnCarStartAct activity;

	ReturnCarStartHandler(BcSelfReportReturnCarStartAct act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
