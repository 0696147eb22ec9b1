/*
 * Click handler that calls updateUnreadCount on SelfReportDrivingDDAct only when the clicked
 * view's id is R.id.refresh_v. Clicks on any other view do nothing.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.gallano.djmb.R;

class DDRefreshClickListener implements OnClickListener
{
	final SelfReportDrivingDDAct activity;
	
	DDRefreshClickListener(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.refresh_v:

				activity.updateUnreadCount();
				break;
			default:
				break;
		}
	}
}
