/*
 * Confirms the start of a self report. It saves the typed reservation time, the driver's current
 * address, route tracking for the order, and an empty navigation track with its start time, then
 * moves to ZsSelfReportNaviPreAct and finishes the start screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.RouteRequester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class StartConfirmListener implements DialogInterface.OnClickListener {

	final ZsSelfReportStartAct activity;

	StartConfirmListener(ZsSelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 回调后记录时间
		String ts = activity.reserveTimeEdit.getText().toString();
		// Text that does not match yyyy-MM-dd HH:mm only prints a stack trace; no order time is
		// saved, and the remaining steps still run.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = sdf.parse(ts);
			TrackStore.setSelfReportRealOrderTime(activity,
					date.getTime() / 1000);
			Log.e(activity.logTag + "order_time", String.valueOf(activity.task.orderTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		
		TrackStore.setSelfCheckOutStartLoc(activity,
				activity.mainApp.appState.getDriverLocation().address);
		activity.mainApp.appState.targetLat = activity.task.bonusRate;
		activity.mainApp.appState.targetLng = activity.task.serviceFee;

		// Route requests start for the task's order id before the local track is reset.
		RouteRequester.getInstance().start(activity.mainApp, activity.task.orderId);
		
		//定位轨迹
		ArrayList<LocationPoint> track1 = new ArrayList<LocationPoint>();
		TrackStore.saveNaviTrack(activity.context, track1);
		TrackStore.setSelfReportNaviStartTime(activity.context,
				(System.currentTimeMillis() / 1000));

		Intent i = new Intent(activity, ZsSelfReportNaviPreAct.class);
		i.putExtra("order_id", activity.reportFlag);
		activity.startActivity(i);
		activity.finish();
	}

}
