/*
 * Handler for the self-report start screen that receives codes 0 and 1 from
 * SelfReportStartReportCallback. Both cases dismiss activity.progressDialog, so that dialog must
 * exist by the time the report reply arrives.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SelfReportStartHandler extends Handler {
	
	final BcSelfReportStartAct activity;
	SelfReportStartHandler(BcSelfReportStartAct act) {
		activity = act;
	}
	
	/*
	 * Handler处理函数。
	 * 功能：响应服务器的返回值，比如提示窗。 
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		{
			activity.progressDialog.dismiss();
			Toast.makeText(activity.context, "提交成功", Toast.LENGTH_SHORT).show();
		}
			break;
		case 1:
		{
			activity.progressDialog.dismiss();
			// The failure toast appends msg.obj, the server's errorMsg; if errorMsg is null, the
			// text shows "null".
			Toast.makeText(activity.context, "提交失败，请重试。错误信息：" + (String)msg.obj, Toast.LENGTH_SHORT).show();
		}
			break;
		}
	}
}
