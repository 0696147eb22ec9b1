/*
 * Turns the grab request's result into handler messages for the OrderEx screen. Status 200 gives
 * what 0, 8011 gives 2, 8001 gives 4, and any other code gives 1. Each message carries the
 * server's errorMsg text.
 */
package com.gallano.djdriver.activity;

import android.os.Message;

import com.gallano.djdriver.model.OrderInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.BaseModel.OrderType;
import com.driver.info.model.OrderState;

/**
 * Listener used to monitor core task request.
 * 
 */
class OrderExCoreListener implements ResultListener {
	final OrderEx outer;

	OrderExCoreListener(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		// On 200, the coupon selected in the returned order state is copied into a new OrderInfo
		// and stored as the driver's current order. The category test leads to identical steps in
		// both branches.
		if (result.statusCode == 200) {
			OrderState order = (OrderState) result.data;
			OrderInfo info = new OrderInfo();
			info.fillFrom(order.selectedCoupon);
			if (info.category == OrderType.Parking || info.category == OrderType.Pickup ||
					info.category == OrderType.RDrunk ||info.category == OrderType.Drunk) {
				outer.app.getAppState().setDriverInfo(outer.getApplicationContext(),
						info);
				Message msg = this.outer.handler.obtainMessage(0, result.errorMsg);
				msg.sendToTarget();

			} else {
				outer.app.getAppState().setDriverInfo(outer.getApplicationContext(),
						info);
				Message msg = this.outer.handler.obtainMessage(0, result.errorMsg);
				msg.sendToTarget();
			}
		} else if (result.statusCode == 8011) {
			Message msg = this.outer.handler.obtainMessage(2, result.errorMsg);
			msg.sendToTarget();
		}else if(result.statusCode == 8001){

			// Code 8001 updates the progress text and runs outer.grabTask again on the app's
			// thread pool, so another request is made while the server answers 8001.
			Message msg = this.outer.handler.obtainMessage(4, result.errorMsg);
			msg.sendToTarget();
			this.outer.app.appState.threadPool.execute(outer.grabTask);
		}

		else {
			Message msg = this.outer.handler.obtainMessage(1, result.errorMsg);
			msg.sendToTarget();
		}
	}
}
