package com.gallano.djdriver.order;

/**
 * Redraws the order list. notifyDataSetChanged touches list views, so this must run on the main
 * thread.
 */
class NotifyAdapterRunnable implements Runnable {
    final PendingOrderFragment.RefreshTimerTask owner;

    NotifyAdapterRunnable(PendingOrderFragment.RefreshTimerTask refreshTimerTask) {
        owner = refreshTimerTask;
    }

    @Override
    public void run() {
        owner.outer.adapter.notifyDataSetChanged();
    }
}
