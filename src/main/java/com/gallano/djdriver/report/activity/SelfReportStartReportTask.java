/*
 * Runs in the background to report the driver's current position, the current time and the
 * driver's userId as an edit of the activity's order, keyed by the driver's uid, with the reply
 * going to messageListener. Latitude and longitude are taken from appState.getDriverLocation() and
 * sent as strings.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;

/*
 * 后台上报出发位置、时间和用户。
 */
class SelfReportStartReportTask implements Runnable  {
	final BcSelfReportStartAct activity;
	SelfReportStartReportTask(BcSelfReportStartAct act) {
		activity = act;
	}
	
	@Override
	public void run() {
		LocationReport report = new LocationReport();
		report.startLat = String.valueOf(activity.app.appState.getDriverLocation().latitude);
		report.startLng = String.valueOf(activity.app.appState.getDriverLocation().longitude);
		// Whole seconds, for example 1234567 ms gives 1234. The user id is sent with it.
		report.startTime = System.currentTimeMillis() / 1000;
		report.userId = activity.app.appState.driverAccount.userId;
		
		// buildOrderPatchParams combines the uid, the whole order and this report into the request
		// parameters.
		RequestDispatcher.getInstance().editOrder(activity.messageListener, activity.app.deviceInfo,
				DriverUtils.buildOrderPatchParams(activity.app.getAppState().driverAccount.uid, activity.order, report));
	}
}
