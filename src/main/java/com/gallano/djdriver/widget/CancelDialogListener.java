/*
 * Negative-button handler of the grab confirmation dialog; it only closes the dialog and leaves
 * the order and the list adapter untouched.
 */
package com.gallano.djdriver.widget;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final GrabConfirmClickListener owner;

    CancelDialogListener(GrabConfirmClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
