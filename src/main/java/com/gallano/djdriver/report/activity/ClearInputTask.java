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
		// The current input is added to the history before it is reset to empty.
		activity.app.state.inputHistory.add(activity.app.state.currentInput);
		activity.app.state.currentInput = "";
	}
}
