/*
 * Acts on SelfReportStartConfirmAct's departure submit result. Success opens the matching driving
 * screen for the same order and closes this one. Failure shows the error and restarts the
 * once-per-second wait count.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.TrackStore;

import java.util.Timer;

class ConfirmResultHandler extends Handler {
	final SelfReportStartConfirmAct activity;

	ConfirmResultHandler(SelfReportStartConfirmAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The departure is stored: the driving page follows, chosen as ReportLauncher does
			// (report style only for "ZD" orders), with no mid-trip wait yet.
			activity.progressDialog.dismiss();
			// Reset before the next screen starts, so it begins with a mid-trip wait of zero.
			TrackStore.setSelfReportDrivingMidWaitTime(activity, 0L);
			Class<?> next = SelfReportDrivingAct.class;
			if ("ZD".equals(activity.task.remark)) {
				// Any style other than 2 or 3 keeps SelfReportDrivingAct, as do all orders whose
				// remark is not "ZD".
				if (MileageStore.getReportStyle(activity) == 2) {
					next = SelfReportDrivingEDJAct.class;
				} else if (MileageStore.getReportStyle(activity) == 3) {
					next = SelfReportDrivingDDAct.class;
				}
			}
			Intent intent = new Intent(activity, next);
			intent.putExtra("order_id", activity.task.orderId);
			activity.startActivity(intent);
			// Finishing removes this screen, so back does not return to the confirm step.
			activity.finish();
			break;
		case 1:
			// The wait count goes on, so the driver can confirm again.
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "提交失败，请重试。错误信息：" + (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			activity.timer = new Timer(true);
			activity.elapsedTask = activity.new ElapsedTickTask();
			// The first tick comes after 10 ms and then one every 1000 ms. The timer is a daemon,
			// so it does not keep the process alive.
			activity.timer.schedule(activity.elapsedTask, 10, 1000);
			break;
		default:
			break;
		}
	}
}
