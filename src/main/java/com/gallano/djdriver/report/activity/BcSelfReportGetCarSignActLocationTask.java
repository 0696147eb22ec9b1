/*
 * Background job that records where and when the trip starts and sends this as a patch to the
 * current order. It reads the driver location and stores the start time and address through
 * SelfReportStore. It then reads both back into a LocationReport and passes that to editOrder,
 * whose reply goes to activity.coreListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.gallano.djdriver.util.SelfReportStore;
import com.app.net.api.RequestDispatcher;

class BcSelfReportGetCarSignActLocationTask implements Runnable {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActLocationTask(BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LocationReport report = new LocationReport();
        // getDriverLocation is called once per field, so each of latitude, longitude and address
        // comes from its own call.
        report.startLat = String.valueOf(activity.app.appState.getDriverLocation().latitude);
        report.startLng = String.valueOf(activity.app.appState.getDriverLocation().longitude);

        // Stored in seconds (milliseconds / 1000), and the report takes the value read back from
        // the store rather than the local clock.
        SelfReportStore.setBcSelfReportStartTime(activity.context,
                System.currentTimeMillis() / 1000);
        SelfReportStore.setBcSelfReportStartLoc(activity.context,
                activity.app.appState.getDriverLocation().address);
        report.startTime = SelfReportStore.getBcSelfReportStartTime(activity.context);
        report.startLoc = SelfReportStore.getBcSelfReportStartLoc(activity.context);
        RequestDispatcher.getInstance().editOrder(
                activity.coreListener,
                activity.app.deviceInfo,
                DriverUtils.buildOrderPatchParams(
                        activity.app.getAppState().driverAccount.uid, activity.order,
                        report));
    }

}
