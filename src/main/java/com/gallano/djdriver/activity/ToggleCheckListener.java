/*
 * Switch listener that stores the online mode, 1 when checked and 0 when not, and then queues
 * tabStatus.updateRunnable on the shared thread pool.
 */
package com.gallano.djdriver.activity;

import android.widget.CompoundButton;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TabStatus tabStatus;

	ToggleCheckListener(TabStatus tabStatus){
		this.tabStatus = tabStatus;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			tabStatus.app.appState.onlineMode = 1;
			// The mode is written before the task is queued, so the runnable sees the new value
			// when it runs.
			tabStatus.app.appState.threadPool.execute(tabStatus.updateRunnable);
		} else {
			tabStatus.app.appState.onlineMode = 0;
			tabStatus.app.appState.threadPool.execute(tabStatus.updateRunnable);
		}
	}
}
