/*
 * Click handler that queues reportRunnable on the shared thread pool and posts message 2 to
 * timerHandler. It then refreshes the cost text and sets the sliding menu's touch-mode-above to 1.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DDSubmitClickListener implements OnClickListener
{
	final SelfReportDrivingDDAct activity;

	DDSubmitClickListener(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{

		activity.app.appState.threadPool.execute(activity.reportRunnable);
		activity.timerHandler.obtainMessage(2, "").sendToTarget();

		activity.updateCostText();
		activity.slidingMenu.setTouchModeAbove(1);

	}
}
