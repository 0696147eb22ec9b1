/*
 * Positive-button handler for the distance dialog. It calls submitDriving after casting the owning
 * activity's context, so that context must be a SelfReportDrivingDDAct.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class ConfirmOkListener implements DialogInterface.OnClickListener
{
	final ConfirmDistanceTask owner;
	
	ConfirmOkListener(ConfirmDistanceTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		((SelfReportDrivingDDAct) owner.activity.context)
				.submitDriving();
	}
}
