package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.ReportPrefs;

//提交返回订单
class SubmitDrivingOrderRunnable implements Runnable {
    final SelfReportDrivingAct activity;
    SubmitDrivingOrderRunnable(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    /**
     * All 35 arguments are positional, so moving one shifts every later field. Stop location,
     * coordinates and input distance come from prefs written by DrivingFinishRunnable, so this
     * must run after it. The cost is whatever costText shows at run time.
     */
    @Override
    public void run() {
        RequestDispatcher
                .getInstance()
                .postRequest(
			     activity.submitCallback,
			     activity.app
			     .serverUrl,
			     DriverUtils
			     .buildOrderUpdateParams(
				     activity.app.getModel().session.sessionKey,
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
							+ ReportPrefs
							.getSelfReportDrivingMidWaitTime(
								activity),
				     null,
				     ""
							+ ReportPrefs
							.getSelfReportDrivingStopTime(activity),
				     null,
				     ReportPrefs
							.getSelfCheckOutStopLoc(activity),
				     null,
				     null,
				     ReportPrefs
							.getSelfInputDistance(activity),
				     ReportPrefs.getSelfCheckOutDistance(activity),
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
				     null,
				     ReportPrefs
							.getSelfCheckOutStopLat(activity)
							+ "",
				     ReportPrefs
							.getSelfCheckOutStopLng(activity)
							+ "",
				     ReportPrefs.getWaitDetail(activity)));
    }
}
