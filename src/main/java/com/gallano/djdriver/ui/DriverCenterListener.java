/*
 * Receives the driver-center replies and hands their data to the fragment's handler. A successful
 * 448 reply stores serviceInfo and sends message 100; a successful 424 reply posts an
 * IncomeTextUpdater. Only the 448 path leads to refreshViews. Other codes and non-200 statuses
 * change nothing.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

class DriverCenterListener implements ResultListener {
	final DriverCenterFragment owner;
	DriverCenterListener(DriverCenterFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void onCoreMsg(ResultData result) {
		OrderState response;
		if (result.requestCode == 448) {
			if (result.statusCode == 200) {
				response = (OrderState) result.data;
				owner.driverInfo = response.serviceInfo;
				owner.handler.sendEmptyMessage(100);
			}
		} else if (result.requestCode == 424) {
			if (result.statusCode == 200) {
				response = (OrderState) result.data;
				owner.handler.post(new IncomeTextUpdater(this, response));
			}
		}
	}
}
