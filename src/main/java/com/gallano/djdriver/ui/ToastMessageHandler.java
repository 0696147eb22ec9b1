/*
 * Handler that shows the String in msg.obj as a short toast for message 1001 and ignores any other
 * message.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.DriverUtils;

class ToastMessageHandler extends Handler {

	final HomeFragment fragment;

	ToastMessageHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			DriverUtils.showShortToast(fragment.getActivity(), (String) msg.obj);
			break;

		}
	}

}
