/*
 * Main-thread handler for the report page's track upload that logs every message code. It shows a
 * toast only for what 5, adding msg.obj cast to String after the fixed failure text.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/** Surfaces a failure of the report-page track upload. */
class OrderTrackHandler2 extends Handler {
	final BcSelfReportReturnCarReportAct activity;

	OrderTrackHandler2(BcSelfReportReturnCarReportAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.e(activity.TAG, "mOrderTrackHandler " + msg.what);
		switch (msg.what) {
		case 5:
			Toast.makeText(activity.context,
					"行驶轨迹上传失败， 错误信息: " + ((String) msg.obj),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
