/*
 * Background task that reports the ready stage of the order. It fills a LocationReport with the
 * stored ready time and place, the activity's distance text, the booking's start location, the
 * elapsed seconds and the current coordinates. It then sends an order edit whose reply goes to
 * arrivalListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class NaviPreLocationTask implements Runnable {
    final BcSelfReportNaviPreAct activity;

    NaviPreLocationTask(BcSelfReportNaviPreAct bcSelfReportNaviPreAct) {
        this.activity = bcSelfReportNaviPreAct;
    }

    @Override
    public void run() {
        LocationReport report = new LocationReport();
        // The ready time and place come from storage rather than from the current fix, so they
        // reflect what was saved earlier.
        report.readyTime = String.valueOf(TrackStore.getSelfReportReadyTime(this.activity.context));
        report.readyPos = TrackStore.getSelfReportReadyLoc(this.activity.context);
        report.gotoDistance = this.activity.distanceText;
        report.gotoPos = this.activity.booking.startLocation;
        report.gotoTimePlus = this.activity.elapsedSeconds;
        // Only the coordinates are read live from the driver's current location.
        report.readyLat = String.valueOf(this.activity.app.appState.getDriverLocation().latitude);
        report.readyLng = String.valueOf(this.activity.app.appState.getDriverLocation().longitude);
        RequestDispatcher.getInstance().editOrder(this.activity.arrivalListener, this.activity.app.deviceInfo, DriverUtils.buildOrderPatchParams(this.activity.app.getAppState().driverAccount.uid, this.activity.booking, report));
    }
}
