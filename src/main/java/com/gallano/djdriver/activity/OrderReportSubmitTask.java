package com.gallano.djdriver.activity;

import java.util.Map;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/**
 * Posts the order held by report to the server. The reply goes to report.resultListener.
 */
class OrderReportSubmitTask implements Runnable {

	final OrderReport report;

	OrderReportSubmitTask(final OrderReport report) {
		this.report = report;
	}

	@SuppressWarnings("boxing")
	@Override
	public void run() {
		// Clearing initialized lets ReportResponseListener act on the reply. Cancelling the
		// progress dialog sets it back to true, so a late reply is dropped.
		report.initialized = false;
		final Map<String, Object> params = DriverUtils.buildOrderParams(
				report.mainApp2.getAppState().driverAccount.uid, report.order.id,
				report.order.reserveTime, report.order.customerPhone, report.order.carModel,
				report.order.transmissionType, report.order.userName, report.order.plateNo,
				report.order.waitTime, report.order.startTime, report.order.endTime,
				report.order.startLocation, report.order.endLocation, report.order.startMileage,
				report.order.endMileage, report.order.mileage, report.order.waitFee,
				report.order.originFee, report.order.actualFee, report.order.cashPayment,
				report.order.couponPayment, report.order.reducePayment, report.order.accountPayment,
				report.order.memo);
		RequestDispatcher.getInstance().reportOrder(report.resultListener,
				report.mainApp2.deviceInfo, params);
	}

}
