/*
 * Neutral-button handler tied to a PendingOrderFragment; its onClick is empty, so only the
 * dialog's built-in handling runs.
 */
package com.gallano.djdriver.order;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final PendingOrderFragment owner;

    NeutralClickListener(PendingOrderFragment pendingOrderFragment) {
        owner = pendingOrderFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
