package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/**
 * Posts the wait info to checkPayCallback. The order fields come from order, and the wait time,
 * distance and start time are read from TrackStore.
 */
class SubmitCostRunnable implements Runnable {

    final SelfReportCostDDAct activity;

    SubmitCostRunnable(SelfReportCostDDAct act) {
        activity = act;
    }
	
	@Override
	public void run() {
		RequestDispatcher.getInstance().countPrices(activity.checkPayCallback, activity.app.deviceInfo,
				DriverUtils.buildTrackTimeParams(
						activity.app.getAppState().driverAccount.uid, 
						activity.order.orderId, 
						activity.order.orderTime,
                        (int) TrackStore.getSelfReportDrivingMidWaitTime(activity),
                        TrackStore.getSelfInputDistance(activity),
                        TrackStore.getSelfCheckOutStartTime(activity)));
	}
	
}
