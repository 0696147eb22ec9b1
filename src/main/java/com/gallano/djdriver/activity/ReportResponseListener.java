/*
 * Handles the server reply to the order upload, but only while initialized is false. A 200 reply
 * syncs the driver status, moves the order from unreportedStore to reportedStore, clears
 * self-reporting for a matching driving order and posts message 0 to uiHandler. Any other status
 * posts message 1. Both messages carry the reply's errorMsg as their text.
 */
package com.gallano.djdriver.activity;

import android.text.TextUtils;

import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.api.data.DriverState;

class ReportResponseListener implements ResultListener {
    
    final OrderReport report;

    ReportResponseListener(final OrderReport report) {
        this.report = report;
    }

    @Override
    public void onCoreMsg(final ResultData msg) {
        // ReportCancelListener sets initialized to true when the dialog is cancelled. Replies
        // after a cancel are then dropped, and the order stays in unreportedStore.
        if (!report.initialized) {
            if (msg.statusCode == 200) {
                final OrderState orderStateMsg = (OrderState)msg.data;
                final OrderState resMsg = (OrderState) msg.data;
                // Status names are compared ignoring case. The app state is changed only when the
                // server's status differs from the one held locally.
                final boolean sameState = DriverState.statusName(resMsg.account.getStatus())
                        .equalsIgnoreCase(report.app.appState.getDriverStatus());
                if (!sameState) {
                    report.app.appState.changeDriverStatus(
                            report.app.getApplicationContext(),
                            "tag",
                            DriverState.statusName(orderStateMsg.account.getStatus()));
                }
                // remove the order from local store
                report.unreportedStore.delete(report.app.getAppState().driverAccount.userId,
                        report.order.orderId);
                // On success the order leaves unreportedStore and is added to reportedStore.
                report.reportedStore.insert(report.app.getAppState().driverAccount.userId,
                        report.order);
                // Sets the shared TabOrder tab index to 1, and ReportResultHandler sets it again
                // on message 0.
                TabOrder.currentTab = 1;

                final String lastOid = TrackStore.getDrivingOrderId(report);
                // Self-reporting is cleared only when the stored driving order id equals this
                // report's id as text. An empty or missing id leaves it set.
                if (!TextUtils.isEmpty(lastOid)
                        && lastOid.equals(String.valueOf(report.orderId))) {
                    TrackStore.setSelfReporting(report, false);
                }
                report.uiHandler.obtainMessage(0, msg.errorMsg)
                    .sendToTarget();
            } else {
                report.uiHandler.obtainMessage(1, msg.errorMsg)
                    .sendToTarget();
            }
        }
    }
}
