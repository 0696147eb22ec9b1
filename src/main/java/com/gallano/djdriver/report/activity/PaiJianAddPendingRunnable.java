/*
 * Adds the app's lastMessage to seenIds and then resets lastMessage to an empty string; the add
 * must come first or the empty string would be recorded.
 */
package com.gallano.djdriver.report.activity;

class PaiJianAddPendingRunnable implements Runnable{
	final ZsSelfReportPaiJianNaviAct activity;
	
	PaiJianAddPendingRunnable(final ZsSelfReportPaiJianNaviAct activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
        activity.mainApp.appState.seenIds.add(activity.mainApp.appState.lastMessage);
        activity.mainApp.appState.lastMessage = "";
	} 
}
