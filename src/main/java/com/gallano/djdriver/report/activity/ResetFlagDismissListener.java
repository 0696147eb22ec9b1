/*
 * Dialog button handler that resets the navigation screen's arrived flag to false and then
 * dismisses the dialog.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class ResetFlagDismissListener implements DialogInterface.OnClickListener{
	final ZsSelfReportNaviPreAct activity;
	
	ResetFlagDismissListener(final ZsSelfReportNaviPreAct activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.arrived = false;
		arg0.dismiss();
	}
}
