package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.core.sdk.net.data.OrderInfoResponse;
import com.driver.info.api.data.DriverState;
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
			// On 200 the data is cast to OrderInfoResponse; any other type here throws
			// ClassCastException.
			OrderInfoResponse order = (OrderInfoResponse) result.data;
			// The stored tag is rewritten only when the parsed status differs, ignoring case.
			if (!DriverState.parseStatus(order.account.getStatus())
					.equalsIgnoreCase(activity.app.appState.getDriverStatus())) {
				activity.app.appState.putString(activity.app.getApplicationContext(), "tag",
						DriverState.parseStatus(order.account.getStatus()));
			}
			// The local order is deleted and the cost service updated before the handler is told
			// to close the page.
			activity.orderDao.delete(activity.app.getAppState().driverAccount.userId,
					activity.returnOrder.orderId);
			activity.costService.insert(activity.app.getAppState().driverAccount.userId,
					activity.returnOrder);
			TabOrder.currentTab = 1;

			activity.submitHandler.obtainMessage(0, result.errorMsg).sendToTarget();
		} else {
			activity.submitHandler.obtainMessage(1, result.errorMsg).sendToTarget();
		}
	}
}
