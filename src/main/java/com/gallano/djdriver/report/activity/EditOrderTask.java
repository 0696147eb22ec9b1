package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;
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
        // Mixes ReportPrefs values read at run time with fields stored on the order. Arguments are
        // positional and many share a type, so a swapped pair would still compile.
        RequestDispatcher.getInstance().editOrder(
                activity.reloadTask,
                activity.app.userStub,
                DriverUtils.buildOrderDetailParams(activity.app.getModel().user.id,
                        activity.order.orderId,
                        ReportPrefs.getSelfReportWaitTime(activity.context),
                        ReportPrefs.getSelfReportConfirmWaitStartTime(activity.context),
                        ReportPrefs.getSelfReportReadyLoc(activity.context),
                        activity.order.startLat,
                        activity.order.lng,
                        activity.order.address,
                        activity.order.distance,
                        activity.order.remark,
                        activity.order.distanceValue,
                        ReportPrefs.getSelfReportRealOrderTime(activity.context),
                        activity.order.endTime,
                        ReportPrefs.getSelfReportStartLoc(activity.context),
                        ReportPrefs.getSelfCheckOutStopLoc(activity.context),
                        activity.order.endLat,
                        activity.order.endLng,
                        ReportPrefs.getSelfInputDistance(activity.context),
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
