package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/**
 * Background job that sends the edited order, with the reply going to activity.reloadTask.
 */
class EditOrderTask implements Runnable {
    final SelfReportCostDDAct activity;

    EditOrderTask(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void run() {
        // payPending is cleared and cost zeroed before the parameters are built, so the request
        // always carries cost 0 and not the earlier value.
        activity.payPending = false;
        activity.order.cost = 0;
        // Mixes TrackStore values read at run time with fields stored on the order. Arguments are
        // positional and many share a type, so a swapped pair would still compile.
        RequestDispatcher.getInstance().editOrder(
                activity.reloadTask,
                activity.app.deviceInfo,
                DriverUtils.buildOrderDetailParams(activity.app.getAppState().driverAccount.userId,
                        activity.order.orderId,
                        TrackStore.getSelfReportDrivingMidWaitTime(activity.context),
                        TrackStore.getSelfReportConfirmWaitStartTime(activity.context),
                        TrackStore.getSelfReportReadyLoc(activity.context),
                        activity.order.startLat,
                        activity.order.lng,
                        activity.order.address,
                        activity.order.distance,
                        activity.order.remark,
                        activity.order.distanceValue,
                        TrackStore.getSelfReportRealOrderTime(activity.context),
                        activity.order.endTime,
                        TrackStore.getSelfReportStartLoc(activity.context),
                        TrackStore.getSelfCheckOutStopLoc(activity.context),
                        activity.order.endLat,
                        activity.order.endLng,
                        TrackStore.getSelfInputDistance(activity.context),
                        activity.order.carNo,
                        activity.order.tollFee,
                        activity.order.parkingFee,
                        activity.order.cost,
                        activity.order.payType,
                        activity.order.payStatus,
                        activity.order.couponId,
                        activity.order.cityId,
                        activity.order.extraInfo));
    }
}
