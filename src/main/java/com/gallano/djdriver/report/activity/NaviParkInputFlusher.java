package com.gallano.djdriver.report.activity;

/** Moves the current pending item into the pending-items list and clears it. */
class NaviParkInputFlusher implements Runnable {
	final BcSelfReportReturnCarNaviParkAct activity;

	NaviParkInputFlusher(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Adds the item before blanking it; swapping these two lines would queue an empty string.
		activity.app.appState.seenIds.add(activity.app.appState.lastMessage);
		activity.app.appState.lastMessage = "";
	}
}
