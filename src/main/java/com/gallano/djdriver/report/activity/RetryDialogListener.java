/*
 * Retry button of the network-error dialog: it runs the activity's queryTask on the app's shared
 * thread pool instead of the UI thread.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final NetworkCheckRunnable runner;

    RetryDialogListener(NetworkCheckRunnable parent) {
        runner = parent;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        runner.activity.app.appState.threadPool.execute(runner.activity.queryTask);
	}
	
}
