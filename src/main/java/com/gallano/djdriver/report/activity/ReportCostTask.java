package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;

/*
 * 提交订单数据
 */
class ReportCostTask implements Runnable {

	final BcSelfReportCostAct activity;

	ReportCostTask(BcSelfReportCostAct act) {
		activity = act;
	}

	/*
	 * 通过服务请求，提交订单数据到服务器
	 */
	@Override
	public void run() {
		// Values are read from stored preferences at run time, and the mid-wait time is narrowed
		// to int.
		RequestDispatcher.getInstance().countPrices(activity.refreshListener, activity.app.deviceInfo,
				DriverUtils.buildTrackTimeParams(activity.app.getAppState().driverAccount.uid, activity.reportData.orderId,
				TrackStore.getSelfReportRealOrderTime(activity), (int)TrackStore.getSelfReportDrivingMidWaitTime(activity)
				, TrackStore.getSelfInputDistance(activity), TrackStore.getSelfCheckOutStartTime(activity)));
	}
}
