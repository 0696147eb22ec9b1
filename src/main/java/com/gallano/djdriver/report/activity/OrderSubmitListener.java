/*
 * Handles the order-submission result for the cost activity, ignoring results while payPending is
 * true. On status 200 it aligns the local driver status with the server's and moves the order from
 * the unreported store to the reported store under the current userId. It then selects tab 1 and
 * posts code 0 with errorMsg to payHandler. Any other status posts code 1.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.activity.TabOrder;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.api.data.DriverState;

class OrderSubmitListener implements ResultListener {


    final SelfReportCostDDAct activity;

    OrderSubmitListener(SelfReportCostDDAct act) {
        activity = act;
    }
	
	@Override
	public void onCoreMsg(ResultData data) {
		// Returning early means no message reaches payHandler for this result.
		if (activity.payPending) {
			return;
		}
		if (data.statusCode == 200) {
			OrderState orderState = (OrderState) data.data;
			// Status names are compared ignoring case, and changeDriverStatus runs only on a
			// mismatch.
			if (!DriverState.statusName(orderState.account.getStatus()).equalsIgnoreCase(
					activity.app.appState.getDriverStatus())) {
				activity.app.appState.changeDriverStatus(activity.app.getApplicationContext(), "tag",
						DriverState.statusName(orderState.account.getStatus()));
			}
            // The unreportedStore entry is deleted before the order is saved to reportedStore. Both
            // use the current session's userId.
            activity.unreportedStore.delete(activity.app.getAppState().driverAccount.userId, activity.order.orderId);
            activity.reportedStore.insert(activity.app.getAppState().driverAccount.userId, activity.order);
			TabOrder.currentTab = 1;
            activity.payHandler.obtainMessage(0, data.errorMsg).sendToTarget();
		} else {
            activity.payHandler.obtainMessage(1, data.errorMsg).sendToTarget();
		}
	}
	
}
