/*
 * Sets the owning PendingOrderFragment's cancelling flag when its dialog is cancelled, for example
 * by the back key or an outside touch.
 */
package com.gallano.djdriver.order;

import android.content.DialogInterface;

class CancelFlagListener implements DialogInterface.OnCancelListener {
    final PendingOrderFragment owner;

    CancelFlagListener(PendingOrderFragment pendingOrderFragment) {
        owner = pendingOrderFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelling = true;
    }
}
