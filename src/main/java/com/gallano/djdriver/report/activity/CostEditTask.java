/*
 * Background task that sends an order edit for SelfReportCostAct. It fills the update with
 * self-report values saved in TrackStore: mid-trip wait time, stop time, stop location and its
 * coordinates, input and check-out distances, and the wait detail. The reply goes to the
 * activity's loadListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class CostEditTask implements Runnable {
    final SelfReportCostAct activity;

    CostEditTask(SelfReportCostAct selfreportcostact) {
        activity = selfreportcostact;
    }
    
    @Override
    public void run() {
    	long mills = TrackStore.getSelfReportDrivingMidWaitTime(activity.context);
        // buildOrderUpdateParams takes its arguments by position, and the null slots are fields
        // this edit does not supply. Adding or removing one argument shifts every later value into
        // the wrong field.
        RequestDispatcher.getInstance().editOrder(activity.loadListener, activity.app.deviceInfo, DriverUtils.buildOrderUpdateParams(
                        activity.app.getAppState().driverAccount.uid, activity.order.orderId, 
                        null, null, null, null, null, null, null, null, 
                        String.valueOf(mills), null, String.valueOf(TrackStore.getSelfReportDrivingStopTime(activity.context)), null, 
                        TrackStore.getSelfCheckOutStopLoc(activity.context), null, null, 
                        TrackStore.getSelfInputDistance(activity.context), TrackStore.getSelfCheckOutDistance(activity.context), 
                        null, null, null, null, null, null, null, null, null, 
                        null, null, null, String.valueOf(TrackStore.getSelfCheckOutStopLat(activity.context)), 
                        String.valueOf(TrackStore.getSelfCheckOutStopLng(activity.context)), 
                        TrackStore.getWaitDetail(activity.context)));
    }

}
