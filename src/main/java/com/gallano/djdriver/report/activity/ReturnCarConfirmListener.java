package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.ReportPrefs;

/** Saves the ready time and location, opens the return-car start page and cancels the timers. */
class ReturnCarConfirmListener implements DialogInterface.OnClickListener {
	final BcSelfReportReturnCarNaviParkAct activity;

	ReturnCarConfirmListener(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// routeRunnable runs on the model executor, so it may still be running after this page
		// finishes.
		activity.app11.model.executor.execute(activity.routeRunnable);
		// Stored in whole seconds, so 12,345 ms is saved as 12.
		ReportPrefs.setSelfReportReadyTime(activity.context17,
				System.currentTimeMillis() / 1000);
		ReportPrefs.setSelfReportReadyLoc(activity.context17,
				activity.app11.model.getAddressInfo().address);
		ReportPrefs.setNaviPre(activity.context17, false);

		activity.app11.model.returnOrderId = activity.order4.orderId;
		activity.app11.model.returnOrderTime = activity.order4.orderTime;

		Intent intent = new Intent(activity.context17,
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
