/*
 * Runnable that starts the activity's tickRunnable on a new Thread each time it runs and returns
 * at once.
 */
package com.gallano.djdriver.report.activity;

class ThreadStartTask implements Runnable
{

	final SelfReportDrivingDDAct activity;
	
	ThreadStartTask(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		new Thread(activity.tickRunnable).start();
	}
}
