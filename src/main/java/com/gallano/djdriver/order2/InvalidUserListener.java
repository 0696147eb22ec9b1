/*
 * Starts the invalid-user logout only for responses with request code 402 and status 8009; all
 * other responses are ignored.
 */
package com.gallano.djdriver.order2;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class InvalidUserListener implements ResultListener {
	final StatusChecker checker;

	InvalidUserListener(StatusChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onCoreMsg(ResultData m) {
		if ((m.requestCode == 402) && (m.statusCode == 8009))
			this.checker.handleInvalidUser(this.checker.context, m);
	}
}
