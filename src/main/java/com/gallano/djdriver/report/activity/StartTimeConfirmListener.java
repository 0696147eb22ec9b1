/*
 * The confirm handler for the start dialog. It stores the reserved time as the real order time,
 * resets the navigation track and its start time, and queues reportRunnable on the shared thread
 * pool. It then moves to SelfReportNaviPreAct for the same order and closes this screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class StartTimeConfirmListener implements DialogInterface.OnClickListener {

	final SelfReportStartAct activity;

	StartTimeConfirmListener(SelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String reserveTime = activity.reserveTimeEdit.getText().toString();
		// The pattern is parsed in the device's default time zone, so the stored seconds depend on
		// that zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// The field must match "yyyy-MM-dd HH:mm". If parsing fails the real order time is not
			// saved, but navigation still starts.
			Date date = sdf.parse(reserveTime);
			// Stored in whole seconds, the unit from which ConfirmCountdownHandler subtracts the
			// current time.
			TrackStore.setSelfReportRealOrderTime(activity, date.getTime() / 1000);
			Log.e(activity.tag + "order_time", activity.order.orderTime + "");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The navigation to the customer starts with an empty track.
		TrackStore.saveNaviTrack(activity, new ArrayList<LocationPoint>());
		TrackStore.setSelfReportNaviStartTime(activity, System.currentTimeMillis() / 1000);
		// The report runs on the pool while the screen changes. Nothing here waits for it.
		activity.mainApp.getAppState().threadPool.execute(activity.reportRunnable);
		Intent it = new Intent(activity, SelfReportNaviPreAct.class);
		it.putExtra("order_id", activity.order.orderId);
		activity.startActivity(it);
		activity.finish();
	}
}
