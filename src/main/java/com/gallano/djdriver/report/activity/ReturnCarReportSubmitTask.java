/*
 * Background runnable that builds a LocationReport from several sources: the ready time and place
 * from TrackStore, the start and end readings from SelfReportStore, the track distance and the
 * memo text. It then sends the report with updateOrder, and the reply goes to the activity's
 * listener.
 */
package com.gallano.djdriver.report.activity;

import android.widget.EditText;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.SelfReportStore;
import com.gallano.djdriver.util.TrackDistance;
import com.gallano.djmb.R;

/** Assembles the final location report from stored readings and the memo form and sends it. */
class ReturnCarReportSubmitTask implements Runnable {
	final BcSelfReportReturnCarReportAct activity;

	ReturnCarReportSubmitTask(BcSelfReportReturnCarReportAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocationReport report = new LocationReport();
		// readyTime and endTime are turned into strings here, while the start values are used as
		// SelfReportStore returns them.
		report.readyTime = String
				.valueOf(TrackStore.getSelfReportReadyTime(activity.context));
		report.readyPos = TrackStore.getSelfReportReadyLoc(activity.context);
		report.startTime = SelfReportStore
				.getBcSelfReportStartTime(activity.context);
		report.startLoc = SelfReportStore
				.getBcSelfReportStartLoc(activity.context);
		report.endTime = String.valueOf(SelfReportStore
				.getBcSelfReportEndTime(activity.context));
		report.endLoc = SelfReportStore
				.getBcSelfReportEndLoc(activity.context);
		// The distance covers the whole stored navigation track, formatted by TrackDistance with 3
		// as its second argument.
		report.distance = TrackDistance.formatDistance(
				TrackStore.loadNaviTrack(activity.context), 3);
		// The memo view must exist in the current layout, because a null result from findViewById
		// would throw here.
		report.memo = ((EditText) activity.findViewById(R.id.memo)).getText()
				.toString();

		RequestDispatcher.getInstance().updateOrder(
				activity.listener,
				activity.app.deviceInfo,
				DriverUtils.buildOrderInfoParams(
						activity.app.getAppState().driverAccount.uid, activity.returnOrder,
						report));
	}
}
