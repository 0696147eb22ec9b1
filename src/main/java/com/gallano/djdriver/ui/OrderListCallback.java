/*
 * Processes the order list reply for request 408 with status 200. It records the unfinished order
 * count, then looks for the first parking or pickup order due within the next hour, marks
 * ongoingCount and saves that order. Afterwards it posts OrderListRefresher to redraw the order
 * views.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.BaseModel;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.model.OrderInfo;

class OrderListCallback implements ResultListener {

	final HomeFragment fragment;

	OrderListCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		if (result.requestCode == 408) {
			if (result.statusCode == 200) {

				OrderState os = (OrderState) result.data;
				if (os.couponList != null) {
					fragment.app.appState.unfinishedOrderCount = os.couponList.size();
					for (int i = 0; i != os.couponList.size(); i++) {
						fragment.dataModel = new OrderInfo();
						fragment.dataModel.fillFrom(os.couponList.get(i));
						if (fragment.dataModel.category == BaseModel.OrderType.Parking
								|| fragment.dataModel.category == BaseModel.OrderType.Pickup) {
							// Times are compared in seconds. The first order due in more than 0
							// and fewer than 3600 seconds is saved and ends the loop. The voice
							// prompt plays only when it is more than 3570 seconds away: a diff of
							// 3580 plays it, while 1200 does not.
							long curTime = System.currentTimeMillis() / 1000;
							long diff = fragment.dataModel.orderTime - curTime;
							if (diff > 0 && diff < 3600) {
								fragment.ongoingCount = 1;
								fragment.dataHelper.insert(fragment.app.getAppState().driverAccount.userId, fragment.dataModel);
								if (diff > 3600 - 30) {
									fragment.app.appState.threadPool.execute(new PlayOngoingOrderTts(this));
								}
								break;
							}
						}
					}
				} else {
					fragment.app.appState.unfinishedOrderCount = 0;
				}

				fragment.delayHandler.post(new OrderListRefresher(this));

			}
		}
	}

}
