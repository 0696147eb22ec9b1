/*
 * Closes SelfReportStartAct's progress dialog and toasts the submit result through mainApp rather
 * than the activity.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class StartResultHandler extends Handler {

	final SelfReportStartAct activity;

	StartResultHandler(SelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.mainApp, "提交成功", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			activity.progressDialog.dismiss();
			// obj carries the server's errorMsg, shown after the fixed prefix.
			Toast.makeText(activity.mainApp, "提交失败，请重试。错误信息：" + (String) msg.obj, Toast.LENGTH_SHORT).show();
			// Codes other than 0 and 1 leave the dialog open.
			break;
		}
	}
}
