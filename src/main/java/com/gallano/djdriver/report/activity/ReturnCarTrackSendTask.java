package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;

/** Uploads the stored navigation track for the order. */
class ReturnCarTrackSendTask implements Runnable {
	final BcSelfReportReturnCarNaviParkAct activity;

	ReturnCarTrackSendTask(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Sends the entire stored track each time, not only new points. OrderSyncTask instead
		// sends from its saved index.
		RequestDispatcher.getInstance().post(
				activity.listener,
				activity.app11.coreListener,
				DriverUtils.buildOrderTrackParams(
						activity.app11.getModel().profile.uid,
						activity.order4.orderStatus,
						ReportPrefs.loadNaviTrack(activity.context17), "-9"));
	}
}
