/*
 * Main-thread handler for the signature upload. What 1 resets the stored navigation track, queues
 * agreementRunnable on the shared pool and moves on to the cost page; any other code shows a
 * failure toast.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;

/** Finishes the page once the signature has been accepted, starting the next step. */
class SignUploadHandler extends Handler {
	final BcSelfReportReturnCarSignAct activity;

	SignUploadHandler(BcSelfReportReturnCarSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();

			// An empty list replaces the saved track, and the navigation start time is set to now
			// in seconds, so the next track starts from this moment.
			ArrayList<LocationPoint> points = new ArrayList<LocationPoint>();
			TrackStore.saveNaviTrack(activity.context, points);
			TrackStore.setSelfReportNaviStartTime(activity.context,
					System.currentTimeMillis() / 1000);

			activity.app.appState.threadPool.execute(activity.agreementRunnable);

			Intent intent = new Intent(activity, BcSelfReportCostAct.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		// Any code other than 1 appends msg.obj to the failure text; a null obj prints as "null".
		default:
			Toast.makeText(activity, "上传失败，" + msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
