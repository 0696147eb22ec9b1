/*
 * Shows the order list's progress dialog with its refreshing title. reloadOrders posts this to
 * uiHandler so it runs on that handler's thread.
 */
package com.gallano.djdriver.ui;

class ShowProgressRunnable implements Runnable {
    final OrderListFragment owner;

    ShowProgressRunnable(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadingDialog.setTitle("刷新中");
        owner.loadingDialog.show();
    }

}
