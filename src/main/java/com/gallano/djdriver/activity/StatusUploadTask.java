/*
 * Runnable that reports the driver's status to the server through partnerStatus. It reads uid,
 * status, location, push registrations, online time, city, online mode and work status from
 * appState at the moment it runs. The request therefore reflects any change made just before the
 * task is queued.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.TimestampHolder;
import com.app.net.api.RequestDispatcher;

class StatusUploadTask implements Runnable {
	final TabStatus tabStatus;

	StatusUploadTask(TabStatus tabStatus){
		this.tabStatus = tabStatus;
	}

	@Override
	public void run() {
		// The context argument is null here, unlike LocationUploadTask, which passes tabStatus.
		// The city is sent with an "arg1:" prefix, so a cityName of X goes out as "arg1:X".
		RequestDispatcher
				.getInstance()
				.partnerStatus(
						null,
						tabStatus.app.deviceInfo,
						DriverUtils
								.buildStatusParams(
										tabStatus.app.getAppState().driverAccount.uid,
										tabStatus.app.getAppState()
												.getDriverStatus(),
										tabStatus.app.getAppState()
												.getDriverLocation().latitude,
										tabStatus.app.getAppState()
												.getDriverLocation().longitude,
										tabStatus.app.getAppState()
												.getDriverLocation().address,
										tabStatus.app.getAppState().pushUserId,
										tabStatus.app.getAppState().pushChannelId,
										"bdy",
										tabStatus.app.getAppState().jpushRegId,
										tabStatus.app.getAppState().miPushRegId,
										tabStatus.app.getAppState().onlineTime,
										"arg1:" + tabStatus.app.cityName,
										tabStatus.app.getAppState().onlineMode,
										tabStatus.app.getAppState().workStatus,
										"manual",
										new TimestampHolder()));
	}
}
