/*
 * Requests station spaces for the activity's current report order, identified by the driver
 * account uid and the order id, with the park-entry activity itself receiving the result.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class EnterParkOrderRunnable implements Runnable {

    final BcSelfReportEnterParkAct activity;

    EnterParkOrderRunnable(BcSelfReportEnterParkAct a){
        activity = a;
    }

    @Override
    public void run() {

        RequestDispatcher.getInstance().stationSpaces(activity, activity.mainApp.deviceInfo
                , DriverUtils.buildOrderOnlyParams(activity.mainApp.getAppState().driverAccount.uid, activity.reportData.orderId));
    }
}
