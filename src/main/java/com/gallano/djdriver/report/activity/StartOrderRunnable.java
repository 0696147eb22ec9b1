/*
 * Builds a LocationReport with the start position, start time and user id and sends it as an order
 * edit for SelfReportStartAct's order. The reply goes to netListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.app.net.api.RequestDispatcher;

class StartOrderRunnable implements Runnable {

	final SelfReportStartAct activity;

	StartOrderRunnable(SelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void run() {
		// Only startLat, startLng, startTime and userId are set. Every other field stays null.
		LocationReport report = new LocationReport();
		// The position is read when the task runs, so it is the latest fix at that moment.
		report.startLat = String.valueOf(activity.mainApp.appState.getDriverLocation().latitude);
		report.startLng = String.valueOf(activity.mainApp.appState.getDriverLocation().longitude);
		// Whole seconds, for example 1234567 ms gives 1234.
		report.startTime = System.currentTimeMillis() / 1000;
		report.userId = activity.mainApp.appState.driverAccount.userId;

		RequestDispatcher.getInstance().editOrder(activity.netListener, activity.mainApp.deviceInfo,
				DriverUtils.buildOrderPatchParams(activity.mainApp.getAppState().driverAccount.uid, activity.order, report));
	}
}
