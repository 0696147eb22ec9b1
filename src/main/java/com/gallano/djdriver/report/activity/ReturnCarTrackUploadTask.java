/*
 * Background runnable for the report page that sends the whole stored navigation track through
 * orderTrack. It passes an empty string as the last argument, where the navi-park task passes
 * "-9", and reports to the activity's callback field.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;

/** Uploads the full navigation track for the order. */
class ReturnCarTrackUploadTask implements Runnable {
	final BcSelfReportReturnCarReportAct activity;

	ReturnCarTrackUploadTask(BcSelfReportReturnCarReportAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().orderTrack(
				activity.callback,
				activity.app.deviceInfo,
				DriverUtils.buildOrderTrackParams(
						activity.app.getAppState().driverAccount.uid,
						activity.returnOrder.orderId,
						TrackStore.loadNaviTrack(activity.context), ""));
	}
}
