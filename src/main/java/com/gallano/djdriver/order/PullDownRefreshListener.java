/*
 * On a pull of the pending-order list, it calls owner.showLoading first and then runs
 * owner.refreshRunnable on the app thread pool, so the loading state appears before the request
 * starts.
 */
package com.gallano.djdriver.order;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PendingOrderFragment owner;

    PullDownRefreshListener(PendingOrderFragment pendingOrderFragment) {
        owner = pendingOrderFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.showLoading();
        owner.app.appState.threadPool.execute(owner.refreshRunnable);
    }
}
