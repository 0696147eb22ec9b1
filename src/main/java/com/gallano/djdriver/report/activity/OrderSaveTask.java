package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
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
        RequestDispatcher.getInstance().updateOrder(activity.saveListener, activity.app.deviceInfo, DriverUtils.buildOrderDetailParams(
                        activity.app.getAppState().driverAccount.uid, activity.order.orderId, TrackStore.getSelfReportRealOrderTime(activity),
                        TrackStore.getSelfReportReadyTime(activity), TrackStore.getSelfReportReadyLoc(activity), activity.order.readyTag, activity.order.readyInfo,
                        activity.order.readyExtra, activity.order.passengerName, activity.order.carNumber, activity.order.waitMinutes, TrackStore.getSelfCheckOutStartTime(activity.context),
                        activity.order.stopTime, TrackStore.getSelfReportStartLoc(activity), TrackStore.getSelfCheckOutStopLoc(activity), activity.order.startLat, activity.order.startLng,
                        TrackStore.getSelfInputDistance(activity), activity.order.distance, activity.order.waitCount, activity.order.dj, activity.order.extraFee, activity.order.endLat,
                        activity.order.endLng, activity.order.endCode, activity.order.endName, activity.order.note));
    }
}
