package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/**
 * Background job that submits the order. The wait time, distance and real order time are read from
 * TrackStore when it runs, and the reply goes to queryRunner.
 */
class SubmitOrderTask implements Runnable {
	final SelfReportCostAct activity;

	SubmitOrderTask(SelfReportCostAct act) {
		activity = act;
	}

	@Override
	public void run() {
		// The (int) cast narrows the stored mid-drive wait time before it is passed on.
		RequestDispatcher.getInstance().countPrices(
				activity.queryListener,
				activity.app.deviceInfo,
				DriverUtils.buildTrackTimeParams(
						activity.app.getAppState().driverAccount.uid,
						activity.order.orderId, activity.order.orderTime,
						(int) TrackStore.getSelfReportDrivingMidWaitTime(activity),
						TrackStore.getSelfInputDistance(activity),
						TrackStore.getSelfReportRealOrderTime(activity)));

	}
}
