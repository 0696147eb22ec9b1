package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/**
 * Sends an order update to pollTask as a GET. The stop time, stop location, distances, coordinates
 * and wait detail come from TrackStore, and the remaining arguments are null. The argument
 * positions must match buildOrderUpdateParams. Shifting one null moves every later value into a
 * different parameter.
 */
class EditOrderQueryRunnable implements Runnable {

    final SelfReportCostEDJAct activity;

    EditOrderQueryRunnable(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void run() {
        // The mid-wait time is sent as a plain decimal string. For example, 90000 becomes "90000".
        long waitTimeMilliSeconds = TrackStore.getSelfReportDrivingMidWaitTime(activity.context);
		RequestDispatcher.getInstance().editOrder(activity.pollTask, activity.app.deviceInfo,
				DriverUtils.buildOrderUpdateParams(
						activity.app.getAppState().driverAccount.uid, 
						activity.costReport.orderId, 
						null, 
						null,
						null, 
						null, 
						null, 
						null, 
						null,
						null,
						String.valueOf(waitTimeMilliSeconds),
						null,
                        String.valueOf(TrackStore.getSelfReportDrivingStopTime(activity.context)),
						null,
                        TrackStore.getSelfCheckOutStopLoc(activity.context),
						null,
						null,
                        TrackStore.getSelfInputDistance(activity.context),
                        TrackStore.getSelfCheckOutDistance(activity.context),
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
                        null,
                        null,
						String.valueOf(TrackStore.getSelfCheckOutStopLat(activity.context)),
						String.valueOf(TrackStore.getSelfCheckOutStopLng(activity.context)),
                        TrackStore.getWaitDetail(activity.context)
						));
	}
	
}
