/*
 * Runnable that adds the app state's current lastMessage to seenIds and then resets lastMessage to
 * an empty string.
 */
package com.gallano.djdriver.report.activity;

class ClearInputTask implements Runnable
{
	final SelfReportDrivingDDAct activity;
	
	ClearInputTask(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.app.appState.seenIds.add(activity.app.appState.lastMessage);
		activity.app.appState.lastMessage = "";
	}
}
