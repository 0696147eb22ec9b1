/*
 * Accepts and discards every response, for requests whose result is not needed.
 */
package com.gallano.djdriver.util;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class NoopCoreListener implements ResultListener {
	final LocationReportTask task;

	NoopCoreListener(LocationReportTask task) {
		this.task = task;
	}

	@Override
	public void onCoreMsg(ResultData message) {
	}
}
