package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.TimestampHolder;
import com.app.net.api.RequestDispatcher;

/**
 * Sends status, location and order fields with a null first argument. The source is always
 * "manual", and each run gets a new TimestampHolder.
 */
class StatusUploadTask implements Runnable {
	final TabStatus tabStatus;

	StatusUploadTask(TabStatus tabStatus){
		this.tabStatus = tabStatus;
	}

	@Override
	public void run() {
		// Values are read when the executor runs this task. For example, onlineMode is sent as
		// ToggleCheckListener just set it.
		RequestDispatcher
				.getInstance()
				.sendRequest(
						null,
						tabStatus.app.deviceInfo,
						DriverUtils
								.buildStatusParamsWithOrder(
										tabStatus.app.getAppState().account.id,
										tabStatus.app.getAppState()
												.getSessionToken(),
										tabStatus.app.getAppState()
												.getLocation().latitude,
										tabStatus.app.getAppState()
												.getLocation().longitude,
										tabStatus.app.getAppState()
												.getLocation().address,
										tabStatus.app.getAppState().orderNo,
										tabStatus.app.getAppState().orderStatus,
										"bdy",
										tabStatus.app.getAppState().extra1,
										tabStatus.app.getAppState().extra2,
										tabStatus.app.getAppState().trackTime,
										"arg1:" + tabStatus.app.cityName,
										tabStatus.app.getAppState().onlineMode,
										tabStatus.app.getAppState().statusCode,
										"manual",
										new TimestampHolder()));
	}
}
