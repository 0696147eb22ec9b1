/*
 * When the user cancels the order list's progress dialog, this sets the owner's loadCancelled
 * flag.
 */
package com.gallano.djdriver.ui;

import android.content.DialogInterface;

class OrderCancelListener implements DialogInterface.OnCancelListener {
    final OrderListFragment owner;

    OrderCancelListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        owner.loadCancelled = true;
    }
}
