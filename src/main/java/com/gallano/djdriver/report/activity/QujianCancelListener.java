/*
 * Dialog cancel handler for ZsSelfReportQujianAct that only dismisses the clicked dialog and
 * leaves the activity as it was.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class QujianCancelListener implements DialogInterface.OnClickListener {

	final ZsSelfReportQujianAct activity;

	QujianCancelListener(ZsSelfReportQujianAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
