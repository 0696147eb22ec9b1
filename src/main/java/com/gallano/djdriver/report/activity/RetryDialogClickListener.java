/*
 * Retry button handler tied to a NetworkCheckTask: it reruns that activity's queryTask on
 * appState.threadPool rather than on the click thread.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final NetworkCheckTask parent;

    RetryDialogClickListener(NetworkCheckTask task) {
        parent = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.app.appState.threadPool.execute(parent.activity.queryTask);
    }
}
