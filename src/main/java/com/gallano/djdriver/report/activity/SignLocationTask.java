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
		// Only the sign coordinates are filled in; other report fields keep their defaults. Both
		// are read when the task runs.
		LocationReport report = new LocationReport();
		report.signLatitude = String.valueOf(activity.app13.model.location.latitude);
		report.signLongitude = String.valueOf(activity.app13.model.location.longitude);

		RequestDispatcher.getInstance().put(
				activity.listener,
				activity.app13.coreListener,
				DriverUtils.buildOrderPatchParams(
						activity.app13.getModel().profile.uid, activity.order6,
						report));
	}
}
