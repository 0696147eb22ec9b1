/*
 * A started service that reads the pending order id from TrackStore and uploads that order's
 * stored driving track on a new thread. It stops itself once the reply arrives, or at once if no
 * order is pending. Only a 200 reply clears the pending id, so after a failed upload the id is
 * still there for the next start.
 */
package com.gallano.djdriver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;

import java.util.List;

/**
 * 报单完成后由AlarmManager启动：上传已报单订单（TrackStore.getOrderIdAfterReport）的行驶轨迹，
 * 即结算页按订单ID保存的轨迹（TrackStore.saveDrivingTrack），然后停止。
 */
public class AlarmServiceC extends Service {
	final String tag = "AlarmServiceC";
	MainApp app;
	String orderId;

	Runnable uploadTask = new Runnable() {
		@Override
		public void run() {
			// orderId is set in onStartCommand before this thread starts, so the task sees it.
			List<LocationPoint> track = TrackStore.loadDrivingTrack(AlarmServiceC.this, orderId);
			RequestDispatcher.getInstance().orderTrack(uploadListener, app.deviceInfo,
					DriverUtils.buildOrderTrackParams(app.appState.driverAccount.uid,
							Integer.valueOf(orderId), track, ""));
		}
	};

	ResultListener uploadListener = new ResultListener() {
		@Override
		public void onCoreMsg(ResultData result) {
			Log.i(tag, "upload track of order " + orderId + ": " + result.statusCode);
			// Uploaded: the order is no longer waiting for its track.
			if (result.statusCode == 200) {
				TrackStore.setOrderIdAfterReport(AlarmServiceC.this, "");
			}
			// stopSelf runs on every reply, whether it succeeded or not.
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		app = (MainApp) getApplication();
		orderId = TrackStore.getOrderIdAfterReport(this);
		// TextUtils.isEmpty is true for both null and "", and either means no order is waiting.
		if (TextUtils.isEmpty(orderId)) {
			stopSelf();
		} else {
			new Thread(uploadTask).start();
		}
		// If the process is killed, the service is not restarted until something starts it again.
		return START_NOT_STICKY;
	}
}
