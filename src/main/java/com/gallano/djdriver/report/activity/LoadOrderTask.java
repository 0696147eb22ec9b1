/*
 * Background request, run on the app thread pool from onCreate, that sends the order id and the
 * driver's uid with the other nine parameters null; the reply goes to orderCallback, which checks
 * the server time.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/*
 * 从服务器加载订单数据。
 */
class LoadOrderTask implements Runnable {
	final ReportBaseActivity activity;
	LoadOrderTask(ReportBaseActivity act) {
		activity = act;
	}
	@Override
	public void run() {
		RequestDispatcher.getInstance().editOrder(activity.orderCallback, activity.app.deviceInfo,
				DriverUtils.buildGotoParams(activity.app.getAppState().driverAccount.uid, activity.order.orderId,
				null, null, null, null, null, null, null, null, null));
	}
}
