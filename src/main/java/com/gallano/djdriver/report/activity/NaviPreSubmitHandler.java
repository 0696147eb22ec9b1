/*
 * Closes SelfReportNaviPreAct's progress dialog and turns the submit result into a toast on the
 * activity's context.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NaviPreSubmitHandler extends Handler {
	final SelfReportNaviPreAct activity;

	NaviPreSubmitHandler(SelfReportNaviPreAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 0 means success and 1 means failure with the reason in msg.obj. Both close
		// progressDialog.
		switch (msg.what) {
		case 0:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.context, "提交成功", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.context, "提交失败，请重试。错误信息：" + (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		// Unknown codes leave the progress dialog open.
		default:
			break;
		}
	}
}
