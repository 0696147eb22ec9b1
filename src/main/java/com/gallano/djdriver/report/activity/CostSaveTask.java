package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/**
 * Submits the order for payment. The result goes to payRunner.
 */
class CostSaveTask implements Runnable {
    final SelfReportCostAct activity;

    CostSaveTask(SelfReportCostAct selfreportcostact) {
        activity = selfreportcostact;
    }

    @Override
    public void run() {
    	// ready stays false while the request is in flight. Cancelling the dialog
    	// (CostCancelListener) sets it back to true.
    	activity.ready = false;
    	// The extra fee is always sent as 0.0 here.
    	activity.order.extraFee = 0.0;
    	
    	// Only when order has no stop time (0) does reportOrder take the stored driving stop time.
    	// Otherwise reportOrder keeps its own value.
    	if(activity.order.stopTime == 0)
    		activity.order.stopTime = TrackStore.getSelfReportDrivingStopTime(activity);
    	
        // The start time comes from the preferences, not from reportOrder. The arguments must
        // match buildOrderDetailParams' parameter order.
        RequestDispatcher.getInstance().updateOrder(activity.submitListener, activity.app.deviceInfo, DriverUtils.buildOrderDetailParams(
                        activity.app.getAppState().driverAccount.uid, activity.order.orderId, TrackStore.getSelfReportRealOrderTime(activity.context),
                        TrackStore.getSelfReportReadyTime(activity.context), TrackStore.getSelfReportReadyLoc(activity.context), activity.order.readyTag, activity.order.readyInfo,
                        activity.order.readyExtra, activity.order.passengerName, activity.order.carNumber, activity.order.waitMinutes, TrackStore.getSelfCheckOutStartTime(activity.context),
                        activity.order.stopTime, TrackStore.getSelfReportStartLoc(activity.context), TrackStore.getSelfCheckOutStopLoc(activity.context), activity.order.startLat, activity.order.startLng,
                        TrackStore.getSelfInputDistance(activity.context), activity.order.distance, activity.order.waitCount, activity.order.dj, activity.order.extraFee, activity.order.endLat,
                        activity.order.endLng, activity.order.endCode, activity.order.endName, activity.order.note));
    }

}
