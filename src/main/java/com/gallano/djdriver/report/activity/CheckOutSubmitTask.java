/*
 * Runs on a background thread to send the prices request for the activity's order, built from the
 * driver's uid and the order id; the reply is delivered to the activity's messageListener.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/*
 * 后台提交结账订单。
 */
class CheckOutSubmitTask implements Runnable {

	final SelfReportCheckOutAct activity;

	CheckOutSubmitTask(SelfReportCheckOutAct act) {
		activity = act;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().prices(activity.messageListener, activity.app.deviceInfo,
				DriverUtils.buildOrderIdParams(activity.app.getAppState().driverAccount.uid, activity.order.orderId));
	}
}
