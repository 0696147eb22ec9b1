/*
 * Receives location and driver-status broadcasts and updates the home fragment. Location actions
 * refresh the two position lines, and status actions redraw the status UI. A status failure also
 * shows the "msg" extra as a short toast. Other actions are ignored.
 */
package com.gallano.djdriver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.gallano.djdriver.util.FormatUtil;

class StatusBroadcastReceiver extends BroadcastReceiver {

	final HomeFragment fragment;

	StatusBroadcastReceiver(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("position_update_action")) {
			// With an address, shows the address and the nearby place name. Without one, shows the raw
			// coordinates and blanks the title.
			if (!TextUtils.isEmpty(fragment.app.appState.getDriverLocation().address)) {
				fragment.posText.setText(fragment.app.appState.getDriverLocation().address);
				fragment.posDetailText.setText(fragment.app.appState.getDriverLocation().poiName);
			} else {
				fragment.posDetailText.setText("您的位置：" + FormatUtil.formatLatLng(fragment.app.appState.getDriverLocation()));
				fragment.posText.setText("");
			}
		} else if (action.equals("position_update_failed_action")) {
			// On a location failure, the detail line says the location cannot be found yet and to
			// try later, and the address line shows "...".
			fragment.posDetailText.setText("暂时无法获取您的位置，请稍后再试");
			fragment.posText.setText("...");
		} else if (action.equals("driver_status_update_action")) {
			fragment.refreshStatusUi();
		} else if (action.equals("driver_status_update_fail")) {
			// The status UI is redrawn before the toast, on failure as well as on success.
			fragment.refreshStatusUi();
			String msg = intent.getStringExtra("msg");
			Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show();
		}
	}

}
