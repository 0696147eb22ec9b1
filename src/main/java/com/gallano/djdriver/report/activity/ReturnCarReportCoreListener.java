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
					.equalsIgnoreCase(activity.app12.model.getTag())) {
				activity.app12.model.putString(activity.app12.getApplicationContext(), "tag",
						DriverState.parseStatus(order.account.getStatus()));
			}
			// The local order is deleted and the cost service updated before the handler is told
			// to close the page.
			activity.orderDao.delete(activity.app12.getModel().profile.driverId,
					activity.order5.orderStatus);
			activity.costService.updateOrder(activity.app12.getModel().profile.driverId,
					activity.order5);
			TabOrder.currentTab = 1;

			activity.handler6.obtainMessage(0, result.errorMsg).sendToTarget();
		} else {
			activity.handler6.obtainMessage(1, result.errorMsg).sendToTarget();
		}
	}
}
