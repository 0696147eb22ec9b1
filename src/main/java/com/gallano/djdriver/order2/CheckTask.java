/*
 * Runs one health check on the thread pool. Battery, GPS provider and network are tested locally,
 * while a status request and a server time request go out with listeners that can also fail the
 * check. Each failed test appends a marker to appState.remark, clears checker.passed and sets its
 * own flag. After a fixed pause, the outcome goes into the account state fields and is signalled
 * to the checker's handler; only a failure triggers the log report.
 */
package com.gallano.djdriver.order2;

import android.location.LocationManager;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.TimestampHolder;
import com.gallano.djdriver.util.NetworkUtil;
import com.gallano.djdriver.util.TimeUtil;

class CheckTask implements Runnable {
	final StatusChecker checker;

	CheckTask(StatusChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		// A battery level of 20 or less counts as a battery error.
		if (this.checker.app.appState.batteryLevel <= 20) {

			// Markers concatenate. For example, a battery at 15 with GPS off leaves ".battery
			// error..gps error." in remark.
			this.checker.app.appState.remark = this.checker.app.appState.remark + ".battery error.";
			this.checker.passed = false;
			this.checker.app.appState.batteryLow = true;
		}

		// The status request is skipped when there is no driver uid. Its listener can start the
		// invalid-user logout.
		if ((this.checker.app.getAppState().driverAccount.uid != null)
				&& (this.checker.app.getAppState().driverAccount.uid.length() > 0)) {

			String str = "arg1:" + this.checker.app.cityName;
			RequestDispatcher.getInstance().partnerStatus(
					this.checker.invalidUserListener,
					this.checker.app.deviceInfo, 
					DriverUtils.buildStatusParams(
							this.checker.app.getAppState().driverAccount.uid,
							this.checker.app.getAppState().getDriverStatus(),
							this.checker.app.getAppState().getDriverLocation().latitude,
							this.checker.app.getAppState().getDriverLocation().longitude,
							this.checker.app.getAppState().getDriverLocation().address,
							this.checker.app.getAppState().pushUserId,
							this.checker.app.getAppState().pushChannelId,
							"bdy",
							this.checker.app.getAppState().jpushRegId,
							this.checker.app.getAppState().miPushRegId,
							this.checker.app.getAppState().onlineTime,
							str,
							this.checker.app.getAppState().pageIndex,
							this.checker.app.getAppState().pageSize,
							this.checker.app.getAppState().lastAddress,
							new TimestampHolder()));
		}

		LocationManager locationMananger = (LocationManager) this.checker.context.getSystemService("location");
		if (!locationMananger.isProviderEnabled("gps")) {

			this.checker.app.appState.remark = this.checker.app.appState.remark + ".gps error.";
			this.checker.passed = false;
			this.checker.app.appState.locationDisabled = true;
		}

		if (!NetworkUtil.isNetworkAvailable(this.checker.context)) {
			this.checker.app.appState.remark = this.checker.app.appState.remark + ".network error.";
			this.checker.passed = false;
			this.checker.app.appState.networkError = true;
		}

		RequestDispatcher.getInstance().time(
				this.checker.timeErrorListener, 
				this.checker.app.deviceInfo,
				DriverUtils.buildLogoutParams(this.checker.app.getAppState().driverAccount.uid));

		// wait for the listeners before the result is reported
		try {
			Thread.sleep(2000L);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// passed is read only after the pause. The two what-codes sent to the handler tell pass
		// from fail.
		if (this.checker.passed) {
			this.checker.app.appState.accountState = 1;
			this.checker.app.appState.accountStateText = "状态正常";
			this.checker.app.appState.lastCheckTime = ("检测于"
					+ TimeUtil.formatMonthDayTime(Long.valueOf(System
							.currentTimeMillis())));
			this.checker.handler.sendEmptyMessage(90896);
		}

		else {
			this.checker.app.appState.accountState = 2;
			this.checker.app.appState.accountStateText = "状态异常";
			this.checker.app.appState.lastCheckTime = ("检测于"
					+ TimeUtil.formatMonthDayTime(Long.valueOf(System
							.currentTimeMillis())));
			this.checker.handler.sendEmptyMessage(90897);
			// Only the failing path reports. It uploads the remark, or shows a toast when the
			// remark is empty.
			this.checker.sendReport();
		}
	}
}
