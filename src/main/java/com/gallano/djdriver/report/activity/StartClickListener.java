package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.util.TrackStore;

class StartClickListener implements android.view.View.OnClickListener
{
	final SelfReportDrivingDDAct activity;

	StartClickListener(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The arrive flag is stored before recordArrivalPoint runs. Cancelling the distance
		// dialog clears it.
		TrackStore.setArriveClicked(activity, true);
		activity.recordArrivalPoint();
	}
}
