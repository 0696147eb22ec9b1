/*
 * Background task that reports the driver's state through partnerStatus with no result listener,
 * so the reply is not handled here. The parameters hold the uid, status, location, push
 * registration ids, online time, the city name prefixed with "arg1:", online mode, work status,
 * the source "manual" and a new TimestampHolder.
 */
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
		RequestDispatcher.getInstance().partnerStatus(
				null,
				fragment.app.deviceInfo,
				DriverUtils.buildStatusParams(fragment.app.getAppState().driverAccount.uid,
						fragment.app.getAppState().getDriverStatus(),
						fragment.app.getAppState().getDriverLocation().latitude,
						fragment.app.getAppState().getDriverLocation().longitude,
						fragment.app.getAppState().getDriverLocation().address,
						fragment.app.getAppState().pushUserId, fragment.app.getAppState().pushChannelId,
						"bdy", fragment.app.getAppState().jpushRegId, fragment.app.getAppState().miPushRegId,
						fragment.app.getAppState().onlineTime, "arg1:" + fragment.app.cityName,
						fragment.app.getAppState().onlineMode, fragment.app.getAppState().workStatus, "manual",
						new TimestampHolder())
				);
	}

}
