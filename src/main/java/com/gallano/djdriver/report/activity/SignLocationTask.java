/*
 * Background runnable that patches the return order with the driver's current latitude and
 * longitude as sign coordinates via editOrder. The reply goes to the activity's listener.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;

/** Uploads the sign coordinates for the order. */
class SignLocationTask implements Runnable {
	final BcSelfReportReturnCarSignAct activity;

	SignLocationTask(BcSelfReportReturnCarSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocationReport report = new LocationReport();
		// The two coordinates come from separate getDriverLocation calls and are stored as
		// String.valueOf text.
		report.signLatitude = String.valueOf(activity.app.appState.getDriverLocation().latitude);
		report.signLongitude = String.valueOf(activity.app.appState.getDriverLocation().longitude);

		RequestDispatcher.getInstance().editOrder(
				activity.listener,
				activity.app.deviceInfo,
				DriverUtils.buildOrderPatchParams(
						activity.app.getAppState().driverAccount.uid, activity.returnOrder,
						report));
	}
}
