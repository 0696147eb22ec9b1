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
        report.gotoParkLat = String.valueOf(this.activity.app.appData.currentLocation.latitude);
        report.gotoParkLng = String.valueOf(this.activity.app.appData.currentLocation.longitude);
        // Epoch milliseconds become whole seconds by truncation, e.g. 12,345 ms becomes 12.
        report.gotoParkTime = String.valueOf(System.currentTimeMillis() / 1000);
        // The address comes from getLocationInfo(), not from the booking.
        report.address = this.activity.app.appData.getLocationInfo().address;
        RequestDispatcher.getInstance().sendRequest(this.activity.msgListener, this.activity.app.requestClient, DriverUtils.buildOrderPatchParams(this.activity.app.getAppData().account.token, this.activity.booking, report));
    }
}
