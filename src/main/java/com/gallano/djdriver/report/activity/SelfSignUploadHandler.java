/*
 * Shows the outcome of the signature upload as a toast. The codes match what SignUploadRunnable
 * posts: 1 for success and 2 for failure.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SelfSignUploadHandler extends Handler {
	final SelfReportSignAct activity;

	SelfSignUploadHandler(SelfReportSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 1: uploaded; the screen closes.
		case 1:
			Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
			// The screen closes only on success, so after a failure the driver can retry from the
			// same screen.
			activity.finish();
			break;
		// Every other code is a failure with the server's message in msg.obj.
		default:
			Toast.makeText(activity, "上传失败，" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
