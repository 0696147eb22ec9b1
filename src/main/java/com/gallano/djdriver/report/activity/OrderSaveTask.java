package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

/**
 * Sends the full order detail to the server. Times and locations come from the stored preferences,
 * and most other fields come from the order filled in on submit.
 */
class OrderSaveTask implements Runnable {
    final SelfReportCheckOutAct activity;

    OrderSaveTask(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void run() {
        // Clearing loading lets OrderSaveListener act on this request's result. A dialog cancel
        // sets it back to true.
        activity.loading = false;
        // The arguments are positional and must follow buildOrderDetailParams' parameter order
        // exactly.
        RequestDispatcher.getInstance().updateOrder(activity.saveListener, activity.app.requestTag, DriverUtils.buildOrderDetailParams(
                        activity.app.getSession().user.token, activity.order.orderId, ReportPrefs.getSelfReportRealOrderTime(activity),
                        ReportPrefs.getSelfReportReadyTime(activity), ReportPrefs.getSelfReportReadyLoc(activity), activity.order.readyTag, activity.order.readyInfo,
                        activity.order.readyExtra, activity.order.passengerName, activity.order.carNumber, activity.order.waitMinutes, ReportPrefs.getSelfCheckOutStartTime(activity.context),
                        activity.order.stopTime, ReportPrefs.getSelfReportStartLoc(activity), ReportPrefs.getSelfCheckOutStopLoc(activity), activity.order.startLat, activity.order.startLng,
                        ReportPrefs.getSelfInputDistance(activity), activity.order.distance, activity.order.waitCount, activity.order.dj, activity.order.extraFee, activity.order.endLat,
                        activity.order.endLng, activity.order.endCode, activity.order.endName, activity.order.note));
    }
}
