package com.gallano.djdriver.report.activity;

import java.util.ArrayList;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.ReportPrefs;

/** Keeps the server in step with the driver's live navigation track. */
class OrderSyncTask implements Runnable {
	final BcSelfReportReturnCarNaviParkAct activity;

	OrderSyncTask(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Once self-reporting ends, the task cancels its own timer so later ticks stop.
			if (!ReportPrefs.isSelfReporting(activity.context17,
					activity.mainApp)) {
				activity.locateTimer.cancel();
				return;
			}
			ArrayList<LocationPoint> points = ReportPrefs
					.loadNaviTrack(activity.context17);
			// The index holds the track size at the last send; nothing is sent while the size is
			// unchanged.
			int currentInd = ReportPrefs
					.getNavRealTrackInd(activity.context17);
			if (currentInd != points.size()) {
				// The index is stored before the send and is not rolled back if the request fails.
				// For example, with 10 points and index 7, it becomes 10 and 7 is passed along.
				ReportPrefs
						.setNavRealTrackInd(activity.context17, points.size());
				RequestDispatcher.getInstance().sendTrack(
						activity.listener,
						activity.app11.coreListener,
						DriverUtils.buildRealTrackParams(
								activity.app11.getModel().profile.uid,
								activity.order4.orderStatus, points, currentInd,
								-2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
