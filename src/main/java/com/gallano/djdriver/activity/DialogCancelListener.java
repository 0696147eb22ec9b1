/*
 * When a dialog is cancelled, sets volumeReady back to true, so TabMoreCoreMsgListener ignores a
 * reply that arrives later.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final TabMore owner;

    DialogCancelListener(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void onCancel(DialogInterface dialog) {
        this.owner.volumeReady = true;
    }
}
