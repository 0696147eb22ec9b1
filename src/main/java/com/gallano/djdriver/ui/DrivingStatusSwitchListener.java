package com.gallano.djdriver.ui;

import android.widget.CompoundButton;

class DrivingStatusSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final HomeFragment fragment;

	DrivingStatusSwitchListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// workStatus mirrors the switch: 1 when on, 0 when off. reloadTask is queued in both cases.
			fragment.app.appState.workStatus = 1;
			fragment.app.appState.threadPool.execute(fragment.reloadTask);
		} else {
			fragment.app.appState.workStatus = 0;
			fragment.app.appState.threadPool.execute(fragment.reloadTask);
		}
	}

}
