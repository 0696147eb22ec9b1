/*
 * Dialog button handler that sets the pai-jian navigation screen's arrived flag back to false and
 * dismisses the dialog.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class PaiJianResetFlagDismissListener implements DialogInterface.OnClickListener{
	final ZsSelfReportPaiJianNaviAct activity;
	
	PaiJianResetFlagDismissListener(final ZsSelfReportPaiJianNaviAct activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.arrived = false;
		arg0.dismiss();
	}
}
