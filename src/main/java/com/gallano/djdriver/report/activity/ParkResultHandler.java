/*
 * Handler that turns result messages into toasts: what=0 shows a success toast, what=1 shows a
 * failure toast with msg.obj as the error text, and any other code is ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ParkResultHandler extends Handler {

	final BcSelfReportEnterParkAct activity;

	ParkResultHandler(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity.context, "提交成功",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(activity.context, "提交失败，请重试。错误信息：" + (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
