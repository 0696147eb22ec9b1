/*
 * Background task that records the end of the return-car drive. It captures the current
 * coordinates, address and a timestamp in seconds, and saves the end time and place locally. It
 * then sends them as an order edit whose reply goes to routeListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.gallano.djdriver.util.SelfReportStore;
import com.app.net.api.RequestDispatcher;

class NaviUploadTask implements Runnable {
    final BcSelfReportReturnCarNaviAct activity;

    NaviUploadTask(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void run() {
        LocationReport report = new LocationReport();
        report.endLat = String.valueOf(this.activity.app.appState.getDriverLocation().latitude);
        report.endLng = String.valueOf(this.activity.app.appState.getDriverLocation().longitude);
        // Whole seconds: 12345678 ms becomes "12345".
        report.endTime = String.valueOf(System.currentTimeMillis() / 1000);
        report.endLoc = this.activity.app.appState.getDriverLocation().address;
        // The string just built is parsed back to a long. The values are saved locally before the
        // request, so they exist even if the edit fails.
        SelfReportStore.setBcSelfReportEndTime(this.activity.appContext, Long.valueOf(report.endTime).longValue());
        SelfReportStore.setBcSelfReportEndLoc(this.activity.appContext, report.endLoc);
        RequestDispatcher.getInstance().editOrder(this.activity.routeListener, this.activity.app.deviceInfo, DriverUtils.buildOrderPatchParams(this.activity.app.getAppState().driverAccount.uid, this.activity.returnCarInfo, report));
    }
}
