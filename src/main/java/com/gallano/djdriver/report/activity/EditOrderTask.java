/*
 * Background job that sends SelfReportCostDDAct's order update, with the reply going to
 * activity.reloadTask. It first clears payPending and zeroes tipAmountTwo. It then builds the
 * parameters from the order's fields and from self-report values that TrackStore holds at the
 * moment the job runs.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class EditOrderTask implements Runnable {
    final SelfReportCostDDAct activity;

    EditOrderTask(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void run() {
        // payPending is cleared before the request is sent, undoing what CancelListener sets when
        // a dialog is cancelled.
        activity.payPending = false;
        // The tip is zeroed before it is read below, so the update carries a tipAmountTwo of 0 and
        // the order object keeps that value afterwards.
        activity.order.tipAmountTwo = 0;
        // Mixes TrackStore values read at run time with fields stored on the order. Arguments are
        // positional and must follow buildOrderDetailParams' parameter order.
        RequestDispatcher.getInstance().updateOrder(
                activity.reloadTask,
                activity.app.deviceInfo,
                DriverUtils.buildOrderDetailParams(activity.app.getAppState().driverAccount.uid,
                        activity.order.orderId,
                        TrackStore.getSelfReportRealOrderTime(activity.context),
                        TrackStore.getSelfReportConfirmWaitStartTime(activity.context),
                        TrackStore.getSelfReportReadyLoc(activity.context),
                        activity.order.channel,
                        activity.order.carType,
                        activity.order.transType,
                        activity.order.passengerName,
                        activity.order.pickupAddress,
                        activity.order.timeBonus,
                        TrackStore.getSelfCheckOutStartTime(activity.context),
                        activity.order.expireTime,
                        TrackStore.getSelfReportStartLoc(activity.context),
                        TrackStore.getSelfCheckOutStopLoc(activity.context),
                        activity.order.extraAmount,
                        activity.order.extraAmountTwo,
                        TrackStore.getSelfInputDistance(activity.context),
                        activity.order.surcharge,
                        activity.order.bonusRateTwo,
                        activity.order.serviceFeeTwo,
                        activity.order.tipAmountTwo,
                        activity.order.remarkA,
                        activity.order.remarkB,
                        activity.order.remarkC,
                        activity.order.remarkD,
                        activity.order.area));
    }
}
