/*
 * Handles messages on the handler that WorkStatusFragment gives its StatusChecker. 90897 shows the
 * per-item check results. 90896 hides the checking and result panels and shows the all-clear
 * panel. Other codes are ignored.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class StatusHandler extends Handler {
	final WorkStatusFragment owner;

	StatusHandler(WorkStatusFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 90897: {
			owner.showStatusItems();
		}
			break;
		case 90896: {
			owner.checkingView.setVisibility(View.GONE);
			owner.checkResView.setVisibility(View.GONE);
			owner.checkOkView.setVisibility(View.VISIBLE);
		}
			break;
		default:
			break;
		}
	}
	
}
