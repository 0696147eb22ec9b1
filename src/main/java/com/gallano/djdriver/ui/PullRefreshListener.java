/*
 * Passes a pull-to-refresh gesture on the order list to reloadOrders, which shows the progress
 * dialog and requests the orders again.
 */
package com.gallano.djdriver.ui;

import com.gallano.djdriver.widget.PullToRefreshListView;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final OrderListFragment owner;

    PullRefreshListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.reloadOrders();
    }
}
