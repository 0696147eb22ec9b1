/*
 * Wraps notifyDataSetChanged on the fragment's adapter as a Runnable; adapters must be notified on
 * the UI thread.
 */
package com.gallano.djdriver.order;

class NotifyAdapterRunnable implements Runnable {
    final PendingOrderFragment owner;

    NotifyAdapterRunnable(PendingOrderFragment pendingOrderFragment) {
        owner = pendingOrderFragment;
    }

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
    }
}
