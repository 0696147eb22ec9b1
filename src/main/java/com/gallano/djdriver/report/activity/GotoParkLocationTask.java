package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.app.net.api.RequestDispatcher;

/**
 * Reports the current position, time and address as the go-to-park point in an order patch.
 */
class GotoParkLocationTask implements Runnable {
    final BcSelfReportReturnCarGotoParkAct activity;

    GotoParkLocationTask(BcSelfReportReturnCarGotoParkAct bcSelfReportReturnCarGotoParkAct) {
        this.activity = bcSelfReportReturnCarGotoParkAct;
    }

    @Override
    public void run() {
        LocationReport report = new LocationReport();
        report.gotoParkLat = String.valueOf(this.activity.app.appState.getDriverLocation().latitude);
        report.gotoParkLng = String.valueOf(this.activity.app.appState.getDriverLocation().longitude);
        // Epoch milliseconds become whole seconds by truncation, e.g. 12,345 ms becomes 12.
        report.gotoParkTime = String.valueOf(System.currentTimeMillis() / 1000);
        // The address comes from getLocationInfo(), not from the booking.
        report.address = this.activity.app.appState.getDriverLocation().address;
        RequestDispatcher.getInstance().sendRequest(this.activity.submitListener, this.activity.app.deviceInfo, DriverUtils.buildOrderPatchParams(this.activity.app.getAppState().driverAccount.uid, this.activity.booking, report));
    }
}
