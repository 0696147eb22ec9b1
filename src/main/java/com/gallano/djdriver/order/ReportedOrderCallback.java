/*
 * Receives order-list replies for ReportedOrderFragment and stores them, then signals the
 * fragment's handler. On success it converts coupons to OrderInfo; the first page replaces the
 * store and later pages are appended. A failure sends code 1 carrying the error text.
 */
package com.gallano.djdriver.order;

import android.os.Message;

import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

import java.util.ArrayList;
import java.util.List;

class ReportedOrderCallback implements ResultListener {
	final ReportedOrderFragment owner;
	
	ReportedOrderCallback(ReportedOrderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCoreMsg(ResultData result) {
		if (result.requestCode == 408) { // 订单列表
			if (result.statusCode == 200) {
				OrderState viewResult = (OrderState) result.data;
				owner.app.appState.setMileage(owner.getActivity(), viewResult.distance);
				
				owner.currentPage = viewResult.pageNo;
				// pageCount receives pageSize; ReportedOrderHandler shows the load-more footer
				// while currentPage is below it.
				owner.pageCount = viewResult.pageSize;

				List<OrderInfo> orders = new ArrayList<OrderInfo>();
				TrackStore.cleanDrivingTracks(owner.getActivity(), orders);

				for (int i = 0; i != viewResult.coupons.size(); ++i) {
					OrderInfo order = new OrderInfo();
					order.fillFrom(viewResult.coupons.get(i));
					orders.add(order);
				}

				// For example, page 1 wipes the driver's stored orders first and page 3 inserts
				// after what is there, so the store accumulates every loaded page.
				if (owner.currentPage <= 1) {
					owner.orderDao.replaceAll(owner.app.getAppState().driverAccount.userId, orders);
				} else {
					for (OrderInfo orderInfo : orders) {
						owner.orderDao.insert(owner.app
								.getAppState().driverAccount.userId, orderInfo);
					}
				}

				// Code 0 carries no data, because the handler reloads the whole list from the
				// store.
				owner.handler.sendEmptyMessage(0);
			} else {
				Message msg = owner.handler.obtainMessage(1);
				msg.obj = result.errorMsg;
				msg.sendToTarget();
			}
		}
	}

}
