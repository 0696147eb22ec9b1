/*
 * Exit button handler for SelfReportDrivingDDAct. It sets the from-tab-location, from-main and
 * driving-track-show flags in TrackStore to true. It then sets the static Main.currentTab to 1 and
 * finishes the activity.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.util.TrackStore;

class DDExitClickListener implements OnClickListener
{
	final SelfReportDrivingDDAct activity;

	DDExitClickListener(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		TrackStore.setFromSelfReportDrivingTabLocation(activity, true);
		TrackStore.setFromSelfReportDrivingMain(activity, true);
		TrackStore.setDrivingTrackShow(activity, true);
		Main.currentTab = 1;
		activity.finish();
	}
}
