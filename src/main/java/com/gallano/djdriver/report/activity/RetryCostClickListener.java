/*
 * Retry button handler: it hides the loading and pay layouts and queues costTask on the shared
 * thread pool again, the same steps SaveResultHandler takes on message 6.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class RetryCostClickListener implements android.view.View.OnClickListener {
    final SelfReportCheckOutAct activity;

    RetryCostClickListener(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void onClick(View v) {
        activity.loadLayout.setVisibility(View.GONE);
        activity.payLayout.setVisibility(View.GONE);
        activity.app.appState.threadPool.execute(activity.costTask);
    }
}
