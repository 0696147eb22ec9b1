/*
 * Result callback for the cost submission; it does nothing while activity.ready is true. On status
 * 200 it syncs the driver status, moves the order from the unreported store to the reported store,
 * sets TabOrder.currentTab to 1 and posts message 0. On any other status it posts message 1 with
 * the error text.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.activity.TabOrder;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.DriverState;
import com.driver.info.model.OrderState;

class SubmitCostResultListener implements ResultListener {
    final SelfReportCostAct activity;

    SubmitCostResultListener(SelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        if (!activity.ready) {
            if (result.statusCode == 200) {
                OrderState data = (OrderState) result.data;

                OrderState os = (OrderState) result.data;
                String st = DriverState.statusName(os.account.getStatus());
                // The status name from the reply is compared case-insensitively, and
                // changeDriverStatus runs only when it differs from the app's current status.
                if (!st.equalsIgnoreCase(activity.app.appState.getDriverStatus())) {
                    activity.app.appState.changeDriverStatus(activity.app.getApplicationContext(),
                            "tag", DriverState.statusName(os.account.getStatus()));
                }

                // The order is deleted from unreportedStore and then saved to reportedStore, both under
                // the same user cacheKey.
                activity.unreportedStore.delete(activity.app.getAppState().driverAccount.userId,
                        activity.order.orderId);
                activity.reportedStore.insert(activity.app.getAppState().driverAccount.userId, activity.order);

                TabOrder.currentTab = 1;

                activity.submitHandler.obtainMessage(0, result.errorMsg).sendToTarget();
            } else {
                activity.submitHandler.obtainMessage(1, result.errorMsg).sendToTarget();
            }
        }
    }
}
