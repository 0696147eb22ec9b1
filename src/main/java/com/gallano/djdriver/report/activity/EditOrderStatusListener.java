/*
 * Handles the server's answer to an order submission from the edit-order activity, dropping any
 * result that arrives while loaded is true. On status 200 it syncs the driver status with the
 * server and moves the order from the unreported store to the reported store. It then selects tab
 * 1 and posts code 0 with errorMsg to refreshHandler. Any other status posts code 1.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.activity.TabOrder;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.api.data.DriverState;

class EditOrderStatusListener implements ResultListener {

    final SelfReportCostEDJAct activity;

    EditOrderStatusListener(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void onCoreMsg(ResultData data) {

        // DialogCancelListener sets loaded and EditOrderSubmitRunnable clears it, so a cancelled
        // submission's result is ignored.
        if (activity.loaded) {
			return;
		}
		if (data.statusCode == 200) {
			OrderState orderState = (OrderState) data.data;

			// The driver status is changed only when the server's status name differs, ignoring
			// case, from the local one.
			if (!DriverState.statusName(orderState.account.getStatus()).equalsIgnoreCase(
					activity.app.appState.getDriverStatus())) {
				activity.app.appState.changeDriverStatus(activity.app.getApplicationContext(), "tag",
						DriverState.statusName(orderState.account.getStatus()));
			}
            // The unreportedStore entry is deleted before costReport is saved to reportedStore.
            // Both use the current session's userId.
            activity.unreportedStore.delete(activity.app.getAppState().driverAccount.userId,
                    activity.costReport.orderId);
            activity.reportedStore.insert(activity.app.getAppState().driverAccount.userId, activity.costReport);
			// TabOrder.currentTab is a static field, so the change is visible to any later reader.
			TabOrder.currentTab = 1;

            activity.refreshHandler.obtainMessage(0, data.errorMsg).sendToTarget();
		} else {
            activity.refreshHandler.obtainMessage(1, data.errorMsg).sendToTarget();
		}
	}
	
}
