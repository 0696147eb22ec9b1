package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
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
    	activity.reportOrder.extraFee = 0.0;
    	
    	// Only when order has no stop time (0) does reportOrder take the stored driving stop time.
    	// Otherwise reportOrder keeps its own value.
    	if(activity.order.stopTime == 0)
    		activity.reportOrder.stopTime = ReportPrefs.getSelfReportDrivingStopTime(activity);
    	
        // The start time comes from the preferences, not from reportOrder. The arguments must
        // match buildOrderDetailParams' parameter order.
        RequestDispatcher.getInstance().updateOrder(activity.payRunner, activity.app.requestTag, DriverUtils.buildOrderDetailParams(
                        activity.app.getSession().user.token, activity.reportOrder.orderId, ReportPrefs.getSelfReportRealOrderTime(activity.context),
                        ReportPrefs.getSelfReportReadyTime(activity.context), ReportPrefs.getSelfReportReadyLoc(activity.context), activity.reportOrder.readyTag, activity.reportOrder.readyInfo,
                        activity.reportOrder.readyExtra, activity.reportOrder.passengerName, activity.reportOrder.carNumber, activity.reportOrder.waitMinutes, ReportPrefs.getSelfCheckOutStartTime(activity.context),
                        activity.reportOrder.stopTime, ReportPrefs.getSelfReportStartLoc(activity.context), ReportPrefs.getSelfCheckOutStopLoc(activity.context), activity.reportOrder.startLat, activity.reportOrder.startLng,
                        ReportPrefs.getSelfInputDistance(activity.context), activity.reportOrder.distance, activity.reportOrder.waitCount, activity.reportOrder.dj, activity.reportOrder.extraFee, activity.reportOrder.endLat,
                        activity.reportOrder.endLng, activity.reportOrder.endCode, activity.reportOrder.endName, activity.reportOrder.note));
    }

}
