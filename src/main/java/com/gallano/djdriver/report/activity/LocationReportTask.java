/*
 * Background runnable that fills a LocationReport with the navi-park page's distance and elapsed
 * text plus the driver's current position and time. It then sends the report through editOrder,
 * and the reply goes to the activity's uploadListener.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;

/** Uploads the driver's current location together with distance and elapsed time. */
class LocationReportTask implements Runnable {
	final BcSelfReportReturnCarNaviParkAct activity;

	LocationReportTask(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocationReport report = new LocationReport();
		report.gotoDistance = activity.distance;
		report.gotoTimePlus = activity.elapsedText;

		// getDriverLocation is called separately for latitude, longitude and address, so the three
		// values may come from different fixes if the location changes in between.
		report.readyLat = String.valueOf(activity.app.appState.getDriverLocation().latitude);
		report.readyLng = String
				.valueOf(activity.app.appState.getDriverLocation().longitude);
		// Unix time in whole seconds, for example 1700000123456 ms becomes 1700000123.
		report.readyTime = String.valueOf(System.currentTimeMillis() / 1000);
		report.readyPos = activity.app.appState.getDriverLocation().address;

		RequestDispatcher.getInstance().editOrder(
				activity.uploadListener,
				activity.app.deviceInfo,
				DriverUtils.buildOrderPatchParams(
						activity.app.getAppState().driverAccount.uid, activity.returnOrder, report));
	}
}
