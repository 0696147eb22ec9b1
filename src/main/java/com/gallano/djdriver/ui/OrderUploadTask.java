package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.TimestampHolder;

class OrderUploadTask implements Runnable {

	final HomeFragment fragment;

	OrderUploadTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Reports the order, location, service and flags, marked "manual". With a null listener,
		// the reply is not handled.
		RequestDispatcher.getInstance().reportStatus(
				null,
				fragment.app.deviceInfo,
				DriverUtils.buildStatusParams(fragment.app.getAppState().driverAccount.uid,
						fragment.app.getAppState().getOrderId(),
						fragment.app.getAppState().getLocation().lat,
						fragment.app.getAppState().getLocation().lng,
						fragment.app.getAppState().getLocation().address,
						fragment.app.getAppState().serviceType, fragment.app.getAppState().serviceCode,
						"bdy", fragment.app.getAppState().channelName, fragment.app.getAppState().sourceName,
						fragment.app.getAppState().requestTime, "arg1:" + fragment.app.cityName,
						fragment.app.getAppState().flagA, fragment.app.getAppState().flagB, "manual",
						new TimestampHolder())
				);
	}

}
