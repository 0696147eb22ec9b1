/*
 * Runs on the Looper of the thread that created it and turns message 100 into a call to the
 * fragment's refreshViews; all other message codes are ignored.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;

class DriverCenterHandler  extends Handler {
	final DriverCenterFragment owner;
	
	DriverCenterHandler(DriverCenterFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			owner.refreshViews();
			break;
		default:
			break;
		}
	}
}
