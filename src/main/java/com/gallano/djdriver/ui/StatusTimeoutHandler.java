/*
 * Handler that updates the fragment's parking orders on message 400 and ignores every other
 * message.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;

class StatusTimeoutHandler extends Handler {

	final HomeFragment fragment;

	StatusTimeoutHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 400:
			fragment.updateParkingOrders();
			break;
		}
	}

}
