/*
 * Positive-button handler of the grab confirmation dialog; owner.owner reaches the
 * OrderListAdapter whose showGrabbing is called, after its position was set just before this
 * dialog was shown.
 */
package com.gallano.djdriver.widget;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
    final GrabConfirmClickListener owner;

    ConfirmDialogListener(GrabConfirmClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.owner.showGrabbing();
    }
}
