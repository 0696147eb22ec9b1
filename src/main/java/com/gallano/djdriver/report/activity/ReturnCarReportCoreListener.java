package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.DriverState;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.activity.TabOrder;

/** Handles the signed order-info submission and unwinds the report page on success. */
class ReturnCarReportCoreListener implements ResultListener {
	final BcSelfReportReturnCarReportAct activity;

	ReturnCarReportCoreListener(BcSelfReportReturnCarReportAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		if (result.statusCode == 200) {
			// On 200 the data is cast to OrderState; any other type here throws
			// ClassCastException.
			OrderState order = (OrderState) result.data;
			// The stored tag is rewritten only when the parsed status differs, ignoring case.
			if (!DriverState.statusName(order.account.getStatus())
					.equalsIgnoreCase(activity.app.appState.getDriverStatus())) {
				activity.app.appState.changeDriverStatus(activity.app.getApplicationContext(), "tag",
						DriverState.statusName(order.account.getStatus()));
			}
			// The order is moved from orderDao to reportedStore before the handler is told to
			// close the page.
			activity.orderDao.delete(activity.app.getAppState().driverAccount.userId,
					activity.returnOrder.orderId);
			activity.reportedStore.insert(activity.app.getAppState().driverAccount.userId,
					activity.returnOrder);
			TabOrder.currentTab = 1;

			activity.submitHandler.obtainMessage(0, result.errorMsg).sendToTarget();
		} else {
			activity.submitHandler.obtainMessage(1, result.errorMsg).sendToTarget();
		}
	}
}
