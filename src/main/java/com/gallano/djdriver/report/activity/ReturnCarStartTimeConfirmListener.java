/*
 * Confirm button handler for starting the return-car trip. It turns self-reporting on and stores
 * the reserved time, the start time and the navigation start data. It then clears the saved
 * navigation track, runs the refresh task, opens the return-car navigation screen and closes this
 * one.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.SelfReportStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class ReturnCarStartTimeConfirmListener implements DialogInterface.OnClickListener {

	final BcSelfReportReturnCarStartAct activity;
	ReturnCarStartTimeConfirmListener(BcSelfReportReturnCarStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set first, so the self-reporting flag is on even if parsing the reserved time fails.
		TrackStore.setSelfReporting(activity.context, true);
		String oldTime = activity.reserveTimeEdit.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// The field text must match yyyy-MM-dd HH:mm; on a ParseException the stack trace is
			// printed, no real order time is stored, and the remaining steps still run.
			Date date = sdf.parse(oldTime);
			// Milliseconds are divided by 1000, so the stored real order time is in whole seconds.
			long time = date.getTime() / 1000;
			TrackStore.setSelfReportRealOrderTime(activity, time);
			Log.e(activity.simpleName+"order_time",activity.order.orderTime+"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Here the start time comes from the device clock in whole seconds, whereas
		// ReturnCarStartReportCallback passes the server's time to the same setter.
		SelfReportStore.setBcSelfReportStartTime(activity, System.currentTimeMillis() / 1000);
		SelfReportStore.setNaviStartTime(activity, activity.app.appState.driverAccount.userId);
		//保存导航的起点
		activity.app.appState.naviStartLatitude = activity.order.startLatitude;
		activity.app.appState.naviStartLongitude = activity.order.startLongitude;
		//保存导航行驶轨迹
		ArrayList<LocationPoint> points = new ArrayList<LocationPoint>();
		// Saving an empty list replaces any navigation track stored earlier.
		TrackStore.saveNaviTrack(activity.context, points);
		SelfReportStore.setSelfReportReturnCarNaviStartTime(activity.context, System.currentTimeMillis() / 1000);
		// The refresh task is handed to the app thread pool before the navigation screen is
		// started.
		activity.app.appState.threadPool.execute(activity.refreshTask);
		Intent it = new Intent(activity,BcSelfReportReturnCarNaviAct.class);
		it.putExtra("order_id", activity.status);
		activity.startActivity(it);
		activity.finish();

	}
}
