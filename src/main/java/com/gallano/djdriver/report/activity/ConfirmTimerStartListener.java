/*
 * A dialog button handler that resumes SelfReportStartConfirmAct's wait count on a fresh daemon
 * Timer.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

import java.util.Timer;

class ConfirmTimerStartListener implements DialogInterface.OnClickListener {
	final SelfReportStartConfirmAct activity;

	ConfirmTimerStartListener(SelfReportStartConfirmAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cancelled timer accepts no further tasks, so the count restarts on a new one.
		activity.timer = new Timer(true);
		activity.elapsedTask = activity.new ElapsedTickTask();
		// A new ElapsedTickTask is needed as well, because a TimerTask can be scheduled only once.
		activity.timer.schedule(activity.elapsedTask, 10, 1000);
	}
}
