/*
 * Sends the order held by OrderReport to the server when run. It reads report.order and the driver
 * account at that moment, so the order must be filled before the task starts.
 */
package com.gallano.djdriver.activity;

import java.util.HashMap;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

/**
 * Posts the order held by report to the server. The reply goes to report.apiCallback.
 */
class OrderReportSubmitTask implements Runnable {

	final OrderReport report;

	OrderReportSubmitTask(final OrderReport report) {
		this.report = report;
	}

	@SuppressWarnings("boxing")
	@Override
	public void run() {
		// Clearing the flag first makes ReportResponseListener act on the reply.
		// ReportCancelListener sets it back to true when the dialog is cancelled, and the reply is
		// then ignored.
		report.initialized = false;
		// The parameters are positional and must follow the order that buildOrderParams expects.
		final HashMap<String, String> params = DriverUtils.buildOrderParams(
				report.app.getAppState().driverAccount.uid, report.order.orderId,
				report.order.orderTime, report.order.channel, report.order.carType,
				report.order.transType, report.order.passengerName, report.order.pickupAddress,
				report.order.timeBonus, report.order.scheduledStart, report.order.scheduledEnd,
				report.order.startLocation, report.order.endLocation, report.order.extraAmount,
				report.order.extraAmountTwo, report.order.surcharge, report.order.bonusRateTwo,
				report.order.serviceFeeTwo, report.order.tipAmountTwo, report.order.remarkA,
				report.order.remarkB, report.order.remarkC, report.order.remarkD,
				report.order.area);
		RequestDispatcher.getInstance().updateOrder(report.apiCallback,
				report.app.deviceInfo, params);
	}

}
