/*
 * CostCoreListener queues this after the success or failure runnable, so the pay layout ends
 * visible and the loading layout gone whatever the result.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final CostCoreListener listener;

    HideProgressRunnable(CostCoreListener core) {
        listener = core;
    }
	
	@Override
	public void run() {
		listener.activity.payLayout.setVisibility(View.VISIBLE);
		listener.activity.loadLayout.setVisibility(View.GONE);
	}
	
}
