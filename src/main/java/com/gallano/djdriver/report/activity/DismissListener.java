/*
 * Dialog button handler that only dismisses its dialog; the stored activity reference is not used.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener{
	final ZsSelfReportPaiJianAct activity;
	
	DismissListener(final ZsSelfReportPaiJianAct activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
