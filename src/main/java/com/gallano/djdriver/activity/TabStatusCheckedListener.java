/*
 * Turns the status switch into a work status, 1 when checked and 0 when not, stored in shared app
 * state, then queues updateRunnable on the shared thread pool.
 */
package com.gallano.djdriver.activity;

import android.widget.CompoundButton;

class TabStatusCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TabStatus owner;

    TabStatusCheckedListener(TabStatus tabStatus) {
        this.owner = tabStatus;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.owner.app.appState.workStatus = 1;
            this.owner.app.appState.threadPool.execute(this.owner.updateRunnable);
            return;
        }
        // In both branches the status is written before the task is queued.
        this.owner.app.appState.workStatus = 0;
        this.owner.app.appState.threadPool.execute(this.owner.updateRunnable);
    }
}
