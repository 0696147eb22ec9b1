/*
 * Uploads a failure log made of the account name, the current full timestamp and the accumulated
 * remark, joined by CRLF breaks. It reuses the invalid-user listener, so that response can still
 * force a logout.
 */
package com.gallano.djdriver.order2;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TimeUtil;

class LogSendTask implements Runnable {
	final StatusChecker checker;

	LogSendTask(StatusChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		String str = this.checker.app.getAppState().driverAccount.name + " \r\n";

		str = str + TimeUtil.formatNowFull() + " \r\n";

		str = str + this.checker.app.appState.remark;

		RequestDispatcher.getInstance().crashLog(
				this.checker.invalidUserListener, 
				this.checker.app.deviceInfo,
				DriverUtils.buildContentParams(
						this.checker.app.getAppState().driverAccount.uid, str));
	}
}
