/*
 * Background runnable for the navi-park page that loads the full stored navigation track. It
 * passes the track to orderTrack with the literal last argument "-9", and the reply goes to the
 * activity's listener.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;

/** Uploads the stored navigation track for the order. */
class ReturnCarTrackSendTask implements Runnable {
	final BcSelfReportReturnCarNaviParkAct activity;

	ReturnCarTrackSendTask(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().orderTrack(
				activity.listener,
				activity.app.deviceInfo,
				DriverUtils.buildOrderTrackParams(
						activity.app.getAppState().driverAccount.uid,
						activity.returnOrder.orderId,
						TrackStore.loadNaviTrack(activity.context), "-9"));
	}
}
