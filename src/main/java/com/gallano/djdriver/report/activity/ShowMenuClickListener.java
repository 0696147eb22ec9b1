/*
 * A click calls enterWaitMode(true) on SelfReportDrivingDDAct, whichever view was clicked.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ShowMenuClickListener implements OnClickListener
{
	final SelfReportDrivingDDAct activity;

	ShowMenuClickListener(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.enterWaitMode(true);
	}
}
