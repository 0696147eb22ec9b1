/*
 * Retry button of NetworkCheckTask2's network-error dialog: it hands the activity's loadTask to
 * appState.threadPool so the reload runs outside the click handler.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class RetryNetworkListener implements DialogInterface.OnClickListener {
    final NetworkCheckTask2 parent;

    RetryNetworkListener(NetworkCheckTask2 task) {
        parent = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.app.appState.threadPool.execute(parent.activity.loadTask);
    }
}
