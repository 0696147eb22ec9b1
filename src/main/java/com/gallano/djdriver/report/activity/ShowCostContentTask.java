/*
 * UI-thread step that shows payLayout and hides loadLayout. CostQueryListener2 posts it after both
 * a successful and a failed cost query.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

 class ShowCostContentTask implements Runnable {

    final CostQueryListener2 parent;

    ShowCostContentTask(CostQueryListener2 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.activity.payLayout.setVisibility(View.VISIBLE);
        parent.activity.loadLayout.setVisibility(View.GONE);
    }
}
