/*
 * Background task that sends an order edit for the booking with a newly created LocationReport
 * whose fields are never set here; the reply goes to submitListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.app.net.api.RequestDispatcher;

class ReturnCarReportTask implements Runnable {
    final BcSelfReportReturnCarAct activity;

    ReturnCarReportTask(BcSelfReportReturnCarAct bcSelfReportReturnCarAct) {
        this.activity = bcSelfReportReturnCarAct;
    }

    @Override
    public void run() {
        LocationReport report = new LocationReport();
        RequestDispatcher.getInstance().editOrder(this.activity.submitListener, this.activity.app.deviceInfo, DriverUtils.buildOrderPatchParams(this.activity.app.getAppState().driverAccount.uid, this.activity.booking, report));
    }
}
