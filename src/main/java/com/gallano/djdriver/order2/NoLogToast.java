/*
 * Shows a short toast saying there is no log yet, using the checker's context.
 */
package com.gallano.djdriver.order2;

import android.widget.Toast;

class NoLogToast implements Runnable {
	final StatusChecker checker;

	NoLogToast(StatusChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		Toast.makeText(this.checker.context, "暂无日志", Toast.LENGTH_SHORT).show();
	}
}
