/*
 * Background task that reports the driver's current position as the order's go-to point. It fills
 * a LocationReport with latitude, longitude, address and a timestamp in seconds. It then sends an
 * order edit whose result goes to the activity's submitListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.app.net.api.RequestDispatcher;

class GotoParkLocationTask implements Runnable {
    final BcSelfReportReturnCarGotoParkAct activity;

    GotoParkLocationTask(BcSelfReportReturnCarGotoParkAct bcSelfReportReturnCarGotoParkAct) {
        this.activity = bcSelfReportReturnCarGotoParkAct;
    }

    @Override
    public void run() {
        LocationReport report = new LocationReport();
        report.gotoLat = String.valueOf(this.activity.app.appState.getDriverLocation().latitude);
        report.gotoLng = String.valueOf(this.activity.app.appState.getDriverLocation().longitude);
        // Whole seconds as a string: for example, 12345678 ms gives "12345".
        report.gotoTime = String.valueOf(System.currentTimeMillis() / 1000);
        report.gotoPos = this.activity.app.appState.getDriverLocation().address;
        // The patch parameters combine the driver uid, the booking and the report built above.
        RequestDispatcher.getInstance().editOrder(this.activity.submitListener, this.activity.app.deviceInfo, DriverUtils.buildOrderPatchParams(this.activity.app.getAppState().driverAccount.uid, this.activity.booking, report));
    }
}
