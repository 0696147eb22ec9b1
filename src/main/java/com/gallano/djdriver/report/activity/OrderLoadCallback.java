/*
 * Receives the reply to LoadOrderTask's request and passes the server timestamp to
 * checkServerTime.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class OrderLoadCallback implements ResultListener {
	final ReportBaseActivity activity;
	OrderLoadCallback(ReportBaseActivity act) {
		activity = act;
	}
	
	/*
	 * 从服务器加载订单数据的回调。
	 * 返回码200时校验服务器返回的时间。
	 */
	@Override
	public void onCoreMsg(ResultData msg) {
		// Any status other than 200 is ignored, so a failed load shows no message and checks no
		// time.
		if (msg.statusCode == 200) {
			activity.checkServerTime(msg.time);
		}
	}

}
