package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.gallano.djdriver.util.SelfReportStore;
import com.app.net.api.RequestDispatcher;

/**
 * Records when and where the self-report started, then posts both with the current coordinates as
 * an order patch.
 */
class BcSelfReportGetCarSignActLocationTask implements Runnable {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActLocationTask(BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LocationReport report = new LocationReport();
        report.latitude = String.valueOf(activity.app.model.lastLocation.latitude);
        report.longitude = String.valueOf(activity.app.model.lastLocation.longitude);

        // Start time and place are written to the store first and read back, so the report carries
        // exactly what was persisted. Time is in whole seconds.
        SelfReportStore.setBcSelfReportStartTime(activity.context,
                System.currentTimeMillis() / 1000);
        SelfReportStore.setBcSelfReportStartLoc(activity.context,
                activity.app.model.getLocation().address);
        report.startTime = SelfReportStore.getBcSelfReportStartTime(activity.context);
        report.startLoc = SelfReportStore.getBcSelfReportStartLoc(activity.context);
        RequestDispatcher.getInstance().postLocation(
                activity.activityContext,
                activity.app.coreListener,
                DriverUtils.buildOrderPatchParams(
                        activity.app.getModel().user.uid, activity.order,
                        report));
    }

}
