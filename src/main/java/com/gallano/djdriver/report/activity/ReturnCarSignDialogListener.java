/*
 * Confirm handler that queues the activity's confirm task on the shared thread pool, then opens
 * BcSelfReportReturnCarSignAct and closes the return-car screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ReturnCarSignDialogListener implements DialogInterface.OnClickListener {
    final BcSelfReportReturnCarAct activity;

    ReturnCarSignDialogListener(BcSelfReportReturnCarAct bcSelfReportReturnCarAct) {
        this.activity = bcSelfReportReturnCarAct;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The navigation track is uploaded once the return is confirmed.
        this.activity.app.appState.threadPool.execute(this.activity.confirmRunnable);
        // The task is queued before the screen switch, so it runs on the pool while the new screen
        // opens; finish removes this screen from the back stack.
        Intent intent = new Intent(this.activity.context, BcSelfReportReturnCarSignAct.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
