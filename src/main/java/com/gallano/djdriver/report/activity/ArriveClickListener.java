/*
 * Click handler for a SelfReportDrivingAct button. It queues fetchRunnable on the shared thread
 * pool, posts message 2 to loadHandler, refreshes the cost and sets the sliding menu's
 * touch-mode-above to 1.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ArriveClickListener implements OnClickListener
{
	final SelfReportDrivingAct activity;

	ArriveClickListener(SelfReportDrivingAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.app.appState.threadPool.execute(activity.fetchRunnable);
		activity.loadHandler.obtainMessage(2, "").sendToTarget();

		activity.updateCost();
		activity.slidingMenu.setTouchModeAbove(1);
	}
}
