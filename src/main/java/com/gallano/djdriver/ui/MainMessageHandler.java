package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {

	final HomeFragment fragment;

	MainMessageHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 90896:
			fragment.updateStatusDisplay();
			break;
		case 90897:
			// checkResultReady is set before the redraw and the fragment switch, so both run with it
			// set.
			fragment.app.appState.checkResultReady = true;
			fragment.updateStatusDisplay();
			fragment.mainActivity.switchFragment(fragment.statsTracker);
			break;
		case 310:
			post(new DialogShowTask(fragment));
			break;
		}
	}

}
