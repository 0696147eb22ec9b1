/*
 * Adds the app's lastMessage to seenIds and then resets lastMessage to an empty string; clearing
 * first would add the empty string instead.
 */
package com.gallano.djdriver.report.activity;

class NaviAddPendingRunnable implements Runnable{
	final ZsSelfReportNaviPreAct activity;
	
	NaviAddPendingRunnable(final ZsSelfReportNaviPreAct activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
        activity.app.appState.seenIds.add(activity.app.appState.lastMessage);
        activity.app.appState.lastMessage = "";
	} 
}
