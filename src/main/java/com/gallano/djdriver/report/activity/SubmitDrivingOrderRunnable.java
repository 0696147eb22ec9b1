package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;

//提交返回订单
class SubmitDrivingOrderRunnable implements Runnable {
    final SelfReportDrivingAct activity;
    SubmitDrivingOrderRunnable(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    /**
     * All 34 arguments are positional, so moving one shifts every later field. Stop location,
     * coordinates and input distance come from prefs written by DrivingFinishRunnable, so this
     * must run after it. The cost is whatever costText shows at run time.
     */
    @Override
    public void run() {
        RequestDispatcher
                .getInstance()
                .editOrder(
			     activity.submitCallback,
			     activity.app
			     .deviceInfo,
			     DriverUtils
			     .buildOrderUpdateParams(
				     activity.app.getAppState().driverAccount.uid,
				     activity.order.orderId,
				     null,
				     null,
				     null,
				     null,
				     null,
				     null,
				     null,
				     null,
				     ""
							+ TrackStore
							.getSelfReportDrivingMidWaitTime(
								activity),
				     null,
				     ""
							+ TrackStore
							.getSelfReportDrivingStopTime(activity),
				     null,
				     TrackStore
							.getSelfCheckOutStopLoc(activity),
				     null,
				     null,
				     TrackStore
							.getSelfInputDistance(activity),
				     TrackStore.getSelfCheckOutDistance(activity),
				     null,
				     activity.costText
							.getText()
							.toString(),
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
				     TrackStore
							.getSelfCheckOutStopLat(activity)
							+ "",
				     TrackStore
							.getSelfCheckOutStopLng(activity)
							+ "",
				     TrackStore.getWaitDetail(activity)));
    }
}
