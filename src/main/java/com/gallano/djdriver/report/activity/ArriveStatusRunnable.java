/*
 * Asks the server to price the order through countPrices, with the answer going to the activity's
 * loadCouponListener. The order id and order time come from costReport, while the wait time, typed
 * distance and start time are read from TrackStore.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class ArriveStatusRunnable implements Runnable {

    final SelfReportCostEDJAct activity;

    ArriveStatusRunnable(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void run() {
        // The wait time read from TrackStore is narrowed to int by the cast before it is passed
        // on.
        RequestDispatcher.getInstance().countPrices(activity.loadCouponListener, activity.app.deviceInfo,
				DriverUtils.buildTrackTimeParams(
						activity.app.getAppState().driverAccount.uid, 
						activity.costReport.orderId, 
						activity.costReport.orderTime, 
                        (int) TrackStore.getSelfReportDrivingMidWaitTime(activity),
                        TrackStore.getSelfInputDistance(activity),
                        TrackStore.getSelfCheckOutStartTime(activity)
						));
	}
	
}
