/*
 * CostCoreListener runs this on the UI thread when the cost request fails; it asks the activity to
 * schedule another refresh.
 */
package com.gallano.djdriver.report.activity;

class CostFailureRunnable implements Runnable {

    final CostCoreListener listener;

    CostFailureRunnable(CostCoreListener core) {
        listener = core;
    }
	
	@Override
	public void run() {
		listener.activity.scheduleRefresh();
	}
	
}
