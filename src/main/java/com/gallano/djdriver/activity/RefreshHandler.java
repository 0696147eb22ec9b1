/*
 * Handler that reacts only to message 310, by asking TabStatus to show its agreement dialog, and
 * ignores any other message.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final TabStatus tabStatus;

	RefreshHandler(TabStatus tabStatus) {
		this.tabStatus = tabStatus;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 310:
			tabStatus.showAgreementDialog();
			break;
		default:
			break;
		}
	}

}
