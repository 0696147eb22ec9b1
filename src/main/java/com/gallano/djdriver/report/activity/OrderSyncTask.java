/*
 * Runnable that sends the server only the part of the stored navigation track added since the last
 * run. It keeps its progress in TrackStore's real-track index.
 */
package com.gallano.djdriver.report.activity;

import java.util.ArrayList;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;

/** Keeps the server in step with the driver's live navigation track. */
class OrderSyncTask implements Runnable {
	final BcSelfReportReturnCarNaviParkAct activity;

	OrderSyncTask(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Once self-reporting has ended, it cancels locateTimer and returns without uploading
			// anything.
			if (!TrackStore.isSelfReporting(activity.context,
					activity.app)) {
				activity.locateTimer.cancel();
				return;
			}
			ArrayList<LocationPoint> points = TrackStore
					.loadNaviTrack(activity.context);
			int currentInd = TrackStore
					.getNavRealTrackInd(activity.context);
			// For example, with index 10 and 14 stored points, the index is saved as 14 before
			// realTrack is called with start index 10. A later run then sends only points added
			// after that.
			if (currentInd != points.size()) {
				TrackStore
						.setNavRealTrackInd(activity.context, points.size());
				RequestDispatcher.getInstance().realTrack(
						activity.listener,
						activity.app.deviceInfo,
						DriverUtils.buildRealTrackParams(
								activity.app.getAppState().driverAccount.uid,
								activity.returnOrder.orderId, points, currentInd,
								-2));
			}
		} catch (Exception e) {
			// Any exception is printed and dropped, so the run ends normally.
			e.printStackTrace();
		}
	}
}
