/*
 * Cancel button callback for the navi-park page that resets the activity's confirmed flag to false
 * and closes the dialog, leaving the page open.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

/** Clears the confirmed flag and dismisses the dialog. */
class NaviParkCancelListener implements DialogInterface.OnClickListener {
	final BcSelfReportReturnCarNaviParkAct activity;

	NaviParkCancelListener(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirmed = false;
		dialog.dismiss();
	}
}
