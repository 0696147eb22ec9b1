package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.TrackStore;

/** Saves the ready time and location, opens the return-car start page and cancels the timers. */
class ReturnCarConfirmListener implements DialogInterface.OnClickListener {
	final BcSelfReportReturnCarNaviParkAct activity;

	ReturnCarConfirmListener(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both runnables run on the model executor, so they may still be running after this page
		// finishes: the arrival report (distance, time, position), then the navigation track.
		activity.app.appState.threadPool.execute(activity.uploadRunnable);
		activity.app.appState.threadPool.execute(activity.arriveRunnable);
		// Stored in whole seconds, so 12,345 ms is saved as 12.
		TrackStore.setSelfReportReadyTime(activity.context,
				System.currentTimeMillis() / 1000);
		TrackStore.setSelfReportReadyLoc(activity.context,
				activity.app.appState.getDriverLocation().address);
		TrackStore.setNaviPre(activity.context, false);

		activity.app.appState.returnOrderId = activity.returnOrder.orderId;
		activity.app.appState.returnOrderTime = activity.returnOrder.orderTime;

		Intent intent = new Intent(activity.context,
				BcSelfReportReturnCarStartAct.class);
		activity.startActivity(intent);
		// A failure while cancelling is only logged, so finish() below still runs.
		try {
			if (activity.locateTask != null) {
				activity.locateTask.cancel();
			}
			if (activity.locateTimer != null) {
				activity.locateTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}
