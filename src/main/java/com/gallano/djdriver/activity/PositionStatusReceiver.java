/*
 * Broadcast receiver that keeps TabStatus's position, update-time and status views current. A
 * location update shows the stored address, or the formatted coordinates when the address is
 * empty. A location failure shows a fallback text. Both stamp the current time. Status updates and
 * status failures both call updateStatusSelection; a failure also shows a toast of the "msg"
 * extra. Other actions change nothing.
 */
package com.gallano.djdriver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.gallano.djdriver.util.FormatUtil;

class PositionStatusReceiver extends BroadcastReceiver {
	final TabStatus tabStatus;

	PositionStatusReceiver(TabStatus tabStatus) {
		this.tabStatus = tabStatus;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		String action = intent.getAction();
		if (action.equals("position_update_action")){
			if (!TextUtils.isEmpty(tabStatus.app.appState.getDriverLocation().address)) {
				tabStatus.positionTv.setText(tabStatus.app.appState.getDriverLocation().address);
			} else {
				tabStatus.positionTv.setText("您的位置："
						+ FormatUtil.formatLatLng(tabStatus.app.appState.getDriverLocation()));
			}
			// The time shown is when the broadcast arrives, not when the location was taken.
			tabStatus.updateTimeTv.setText("更新时间："
					+ DateFormat.format("MM/dd kk:mm:ss", System.currentTimeMillis()));
		} else if (action
				.equals("position_update_failed_action")) {
			tabStatus.positionTv.setText("暂时无法获取您的位置，请稍后再试");
			tabStatus.updateTimeTv.setText("更新时间："
					+ DateFormat.format("MM/dd kk:mm:ss", System.currentTimeMillis()));
		} else if (action.equals("driver_status_update_action")) {
			tabStatus.updateStatusSelection();
		} else if (action.equals("driver_status_update_fail")) {
			tabStatus.updateStatusSelection();
			Toast.makeText(tabStatus, intent.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
		}
	}

}
