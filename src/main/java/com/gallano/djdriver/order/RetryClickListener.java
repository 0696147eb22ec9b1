package com.gallano.djdriver.order;

import android.view.View;

/**
 * Retry button handler: it hides the error layout and shows the loading layout and order list,
 * then runs owner.refreshRunnable on the thread pool, so the views change before the request
 * starts.
 */
class RetryClickListener implements View.OnClickListener {
    final PendingOrderFragment owner;

    RetryClickListener(PendingOrderFragment pendingOrderFragment) {
        owner = pendingOrderFragment;
    }

    @Override
    public void onClick(View v) {
        owner.errorLayout.setVisibility(View.GONE);
        owner.loadingLayout.setVisibility(View.VISIBLE);
        owner.orderList.setVisibility(View.VISIBLE);
        owner.app.appState.threadPool.execute(owner.refreshRunnable);
    }
}
