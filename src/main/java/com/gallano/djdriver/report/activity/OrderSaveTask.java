/*
 * Background task that saves the order detail for SelfReportCheckOutAct from the in-memory order
 * and values stored in TrackStore, with the reply going to saveListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class OrderSaveTask implements Runnable {
    final SelfReportCheckOutAct activity;

    OrderSaveTask(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void run() {
        // loading is cleared before the request is sent. OrderSaveListener drops save results
        // while loading is true, and CancelFlagListener sets it when its dialog is cancelled, so a
        // cancel after this line discards the reply.
        activity.loading = false;
        // The argument order matches CostSaveTask. expireTime and tipAmountTwo are read from the
        // order as it stands when this runs, which SubmitButtonClickListener fills before queueing
        // work.
        RequestDispatcher.getInstance().updateOrder(activity.saveListener, activity.app.deviceInfo, DriverUtils.buildOrderDetailParams(
                        activity.app.getAppState().driverAccount.uid, activity.order.orderId, TrackStore.getSelfReportRealOrderTime(activity),
                        TrackStore.getSelfReportReadyTime(activity), TrackStore.getSelfReportReadyLoc(activity), activity.order.channel, activity.order.carType,
                        activity.order.transType, activity.order.passengerName, activity.order.pickupAddress, activity.order.timeBonus, TrackStore.getSelfCheckOutStartTime(activity.context),
                        activity.order.expireTime, TrackStore.getSelfReportStartLoc(activity), TrackStore.getSelfCheckOutStopLoc(activity), activity.order.extraAmount, activity.order.extraAmountTwo,
                        TrackStore.getSelfInputDistance(activity), activity.order.surcharge, activity.order.bonusRateTwo, activity.order.serviceFeeTwo, activity.order.tipAmountTwo, activity.order.remarkA,
                        activity.order.remarkB, activity.order.remarkC, activity.order.remarkD, activity.order.area));
    }
}
