/*
 * Reports the driver's current position for an order through an order edit request. It sends the
 * driver uid, the order id, longitude then latitude as strings, the current Unix time in seconds
 * and the current address. The response is discarded.
 */
package com.gallano.djdriver.util;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;

class LocationReportTask implements Runnable {
	private final MainApp app;
	private final OrderInfo info;

	LocationReportTask(MainApp app, OrderInfo info) {
		this.app = app;
		this.info = info;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().editOrder(new NoopCoreListener(this), this.app.deviceInfo,
				DriverUtils.buildGotoParams(this.app.getAppState().driverAccount.uid, this.info.orderId,
						String.valueOf(this.app.appState.currentLatLng.longitude),
						String.valueOf(this.app.appState.currentLatLng.latitude), String.valueOf(System.currentTimeMillis() / 1000L), null,
						this.app.appState.getDriverLocation().address, null, null, null, null));
	}
}
