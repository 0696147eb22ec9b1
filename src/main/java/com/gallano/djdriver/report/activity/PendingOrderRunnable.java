/*
 * Requests the pending_order partner view for the logged-in driver, keyed by both uid and userId
 * and passing 1 as the page value, with the park-entry activity receiving the result.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class PendingOrderRunnable implements Runnable {

    final BcSelfReportEnterParkAct activity;

    PendingOrderRunnable(BcSelfReportEnterParkAct a){
        activity = a;
    }

    @Override
    public void run() {

        RequestDispatcher.getInstance().partnerView(activity, activity.mainApp.deviceInfo
                , DriverUtils.buildPageParams(activity.mainApp.getAppState().driverAccount.uid, activity.mainApp.getAppState().driverAccount.userId
                        , "pending_order", 1L));
    }
}
