package com.gallano.djdriver.order2;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.util.TimeUtil;

/**
 * Fails the check when the 447 reply carries a time more than 120 seconds away from the device
 * clock.
 */
class TimeErrorListener implements ResultListener {
	final StatusChecker checker;

	TimeErrorListener(StatusChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onCoreMsg(ResultData m) {
		if ((m.requestCode == 447) && (m.statusCode == 200))
			if (!TimeUtil.isRecentTimestamp(m.time)) {
				this.checker.app.appState.remark = this.checker.app.appState.remark + ".time error.";
				this.checker.passed = false;
				this.checker.app.appState.timeError = true;
			}
	}
}
