/*
 * Confirm button handler for the self-report start. It stores the reserved time, sets the
 * navigation start point from the order, clears the saved navigation track and records the
 * navigation start time. It then runs the refresh task, opens the pre-navigation screen for this
 * order and closes the current one.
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

class SelfReportStartTimeConfirmListener implements DialogInterface.OnClickListener {

	final BcSelfReportStartAct activity;
	SelfReportStartTimeConfirmListener(BcSelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String oldTime = activity.reserveTimeEdit.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Text that does not match yyyy-MM-dd HH:mm throws ParseException; the trace is
			// printed, no real order time is stored, and the remaining steps still run. Parsed
			// milliseconds are divided by 1000, so the stored value is in seconds.
			Date date = sdf.parse(oldTime);
			long time = date.getTime() / 1000;
			TrackStore.setSelfReportRealOrderTime(activity, time);
			Log.e(activity.simpleName+"order_time",activity.order.orderTime+"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 保存导航的起点
		activity.app.appState.naviStartLatitude = activity.order.startLatitude;
		activity.app.appState.naviStartLongitude = activity.order.startLongitude;
		// 保存导航行驶轨迹
		ArrayList<LocationPoint> points = new ArrayList<LocationPoint>();
		// Saving an empty list overwrites any earlier navigation track.
		TrackStore.saveNaviTrack(activity.context, points);
		TrackStore.setSelfReportNaviStartTime(activity.context, System.currentTimeMillis() / 1000);
		activity.app.getAppState().threadPool.execute(activity.refreshTask);
		Intent it = new Intent(activity,BcSelfReportNaviPreAct.class);
		it.putExtra("order_id", activity.order.orderId);
		activity.startActivity(it);
		activity.finish();
	}
}
