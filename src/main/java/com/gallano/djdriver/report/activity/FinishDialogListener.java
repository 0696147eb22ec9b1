/*
 * Dialog button handler that finishes SelfReportDrivingDDAct whatever button it is attached to,
 * because it ignores which.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class FinishDialogListener implements android.content.DialogInterface.OnClickListener
{
	final SelfReportDrivingDDAct activity;

	FinishDialogListener(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
