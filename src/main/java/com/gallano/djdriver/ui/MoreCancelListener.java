/*
 * Sets MoreFragment.cancelled when the user cancels the update-check progress dialog;
 * checkAppUpdate resets it to false.
 */
package com.gallano.djdriver.ui;

import android.content.DialogInterface;

class MoreCancelListener implements DialogInterface.OnCancelListener {

    final MoreFragment owner;

    MoreCancelListener(MoreFragment more) {
        owner = more;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelled = true;

    }
}
