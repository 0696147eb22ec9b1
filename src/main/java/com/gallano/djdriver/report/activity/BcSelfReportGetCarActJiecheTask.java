/*
 * Background job that sends the current comment for the order with the image type "jieche" and the
 * driver uid through the shared dispatcher, with the activity as listener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class BcSelfReportGetCarActJiecheTask implements Runnable {
    final BcSelfReportGetCarAct activity;

    BcSelfReportGetCarActJiecheTask(BcSelfReportGetCarAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // activity.comment is read when run executes, so the request carries whatever value was
        // last assigned.
        RequestDispatcher.getInstance().uploadImgs(activity,
                activity.app.deviceInfo,
                DriverUtils.buildImageCommentParams(
                        activity.app.getAppState().driverAccount.uid, activity.reportData.orderId,
                        "jieche", activity.comment));
    }
}
