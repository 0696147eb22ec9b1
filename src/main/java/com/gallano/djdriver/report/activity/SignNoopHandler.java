/*
 * Sign-page handler whose switch has only a default branch, so every message is consumed without
 * any effect.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

/** Ignores all messages. */
class SignNoopHandler extends Handler {
	final BcSelfReportReturnCarSignAct activity;

	SignNoopHandler(BcSelfReportReturnCarSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
