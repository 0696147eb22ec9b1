/*
 * Radio-group listener that turns the chosen driver status into a status change. Each of the three
 * buttons hides needCompanionCb and shows jsDriverCb. It then sends ONLINE, WORKING or OFFLINE
 * through changeDriverStatus and posts an order notification: code 200 for the first two buttons
 * and 300 for going off work.
 */
package com.gallano.djdriver.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.R;

class StatusRadioListener implements RadioGroup.OnCheckedChangeListener {
	final TabStatus tabStatus;

	StatusRadioListener(TabStatus tabStatus) {
		this.tabStatus = tabStatus;
	}

	@Override
	public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
		// This is set before the switch, so triggerSource already reads "manual" when
		// changeDriverStatus runs.
		tabStatus.app.appState.triggerSource = "manual";
		switch (paramInt) {
		case R.id.available_rb:
			tabStatus.needCompanionCb.setVisibility(View.GONE);
			tabStatus.jsDriverCb.setVisibility(View.VISIBLE);
			tabStatus.app.appState.changeDriverStatus(tabStatus, tabStatus.tag, "ONLINE");
			DriverUtils.showOrderNotification(tabStatus, tabStatus.app, 200, "");
			break;
		case R.id.working_rb:
			tabStatus.needCompanionCb.setVisibility(View.GONE);
			tabStatus.jsDriverCb.setVisibility(View.VISIBLE);
			tabStatus.app.appState.changeDriverStatus(tabStatus, tabStatus.tag, "WORKING");
			DriverUtils.showOrderNotification(tabStatus, tabStatus.app, 200, "");
			break;
		case R.id.offwork_rb:
			tabStatus.needCompanionCb.setVisibility(View.GONE);
			tabStatus.jsDriverCb.setVisibility(View.VISIBLE);
			tabStatus.app.appState.changeDriverStatus(tabStatus, tabStatus.tag, "OFFLINE");
			DriverUtils.showOrderNotification(tabStatus, tabStatus.app, 300, "");
			break;
		}
		// This runs for any checked id, including ids outside the three cases, such as -1 when the
		// group is cleared.
		DriverUtils.startListenerService(tabStatus);
	}

}
