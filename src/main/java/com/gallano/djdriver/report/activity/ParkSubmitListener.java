/*
 * Handles the server's reply to an order update. On status 200 it syncs the local driver status
 * with the returned account, moves the report from the unreported store to the reported store
 * under the current userId, sets TabOrder.currentTab to 1 and posts what=0 to uiHandler. Any other
 * status posts what=1. Both messages carry errorMsg.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.activity.TabOrder;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.api.data.DriverState;

class ParkSubmitListener implements ResultListener {

	final BcSelfReportEnterParkAct activity;

	ParkSubmitListener(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	@Override
	public void onCoreMsg(ResultData r) {
		if (r.statusCode == 200) {
			OrderState orderState = (OrderState) r.data;
			OrderState ordersState = (OrderState) r.data;
			// The driver status changes only when the server's status name differs, ignoring case,
			// from the local one.
			if (!DriverState
					.statusName(ordersState.account.getStatus())
					.equalsIgnoreCase(activity.mainApp.appState.getDriverStatus())) {
				activity.mainApp.appState.changeDriverStatus(activity.mainApp.getApplicationContext(), "tag",
						DriverState
								.statusName(ordersState.account.getStatus()));
			}
			// The report is removed from unreportedStore before it is saved to reportedStore.
			activity.unreportedStore
					.delete(activity.mainApp.getAppState()
							.driverAccount.userId,
							activity.reportData.orderId);
			activity.reportedStore
					.insert(activity.mainApp.getAppState()
							.driverAccount.userId,
							activity.reportData);
			TabOrder.currentTab = 1;
			activity.uiHandler.obtainMessage(0, r.errorMsg).sendToTarget();
		} else {
			activity.uiHandler.obtainMessage(1, r.errorMsg).sendToTarget();
		}
	}
}
