/*
 * Background task that reads the order fields from the OrderAdd screen, adds the caller's extra
 * text and key-value info, builds request parameters from them and sends them with addOrder, with
 * the screen as the result listener.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.KeyValue;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class OrderAddSubmitTask implements Runnable {
	final OrderAdd orderAdd;
	private final String extra;
	private final KeyValue info;

	OrderAddSubmitTask(OrderAdd orderAdd, String either, KeyValue info) {
		this.orderAdd = orderAdd;
		this.extra = either;
		this.info = info;
	}

	@Override
	public void run() {
		// The current time is passed in whole seconds (milliseconds divided by 1000), beside the
		// screen's chosen order timestamp, and the customer phone number is read from the edit
		// field when the task runs.
		HashMap<String, String> params = DriverUtils.buildCallParams(
				orderAdd.app.getAppState().driverAccount.uid,//司机Uid
				orderAdd.address,//地址
				orderAdd.lat,//纬度
				orderAdd.lng,//经度
				orderAdd.orderType,//订单类型
				orderAdd.orderCategory,//订单分类
				System.currentTimeMillis() / 1000,
				orderAdd.orderTimestamp,
				orderAdd.userTelEdit.getText().toString(),//客户手机号码
				extra,
				info);
		RequestDispatcher.getInstance().addOrder(orderAdd, orderAdd.app.deviceInfo,
				params);
	}
}
