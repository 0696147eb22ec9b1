/*
 * Positive-button handler for the "coming soon" alert in MoreFragment; it only dismisses the
 * dialog it is attached to.
 */
package com.gallano.djdriver.ui;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final MoreFragment owner;

    DismissDialogListener2(MoreFragment more) {
        owner = more;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
