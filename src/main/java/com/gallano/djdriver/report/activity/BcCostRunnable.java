package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.gallano.djdriver.util.TrackStore;

//提交订单数据给服务器
class BcCostRunnable implements Runnable {
    final BcSelfReportCostAct activity;
    BcCostRunnable(BcSelfReportCostAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The LocationReport is newly built and carries the stored wait time as timePlus. The patch
        // is built from reportData, and its reply goes to reportUpdater.
        LocationReport report = new LocationReport();
        report.timePlus = String.valueOf(TrackStore
                .getSelfReportDrivingMidWaitTime(activity.context));
        RequestDispatcher
                .getInstance()
                .editOrder(
			     activity.loadListener,
			     activity.app.deviceInfo,
			     DriverUtils
			     .buildOrderPatchParams(
				     activity.app.getAppState().driverAccount.uid,
				     activity.reportData,
				     report));
    }
}
