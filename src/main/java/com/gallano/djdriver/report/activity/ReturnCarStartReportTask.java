/*
 * Builds a location report from the driver's current latitude and longitude, as strings, plus the
 * current time, and sends it as an edit of the activity's order keyed by the driver's uid; the
 * reply goes to messageListener. Unlike SelfReportStartReportTask, it sets no userId on the
 * report.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;

/*
 * 后台上报当前位置和时间。
 */
class ReturnCarStartReportTask implements Runnable  {
	final BcSelfReportReturnCarStartAct activity;
	ReturnCarStartReportTask(BcSelfReportReturnCarStartAct act) {
		activity = act;
	}
	
	@Override
	public void run() {
		LocationReport report = new LocationReport();
		report.startLat = String.valueOf(activity.app.appState.getDriverLocation().latitude);
		report.startLng = String.valueOf(activity.app.appState.getDriverLocation().longitude);
		// Whole seconds, truncated: 1234567 ms becomes 1234.
		report.startTime = System.currentTimeMillis() / 1000;
		
		RequestDispatcher.getInstance().editOrder(activity.messageListener, activity.app.deviceInfo,
				DriverUtils.buildOrderPatchParams(activity.app.getAppState().driverAccount.uid, activity.order, report));
	}
}
