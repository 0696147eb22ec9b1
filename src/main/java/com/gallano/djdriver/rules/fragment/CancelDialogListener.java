/*
 * Handles the negative button of the confirmation dialog built by ConfirmChangeDialogTask by only
 * dismissing the dialog.
 */
package com.gallano.djdriver.rules.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ConfirmChangeDialogTask parent;

    CancelDialogListener(ConfirmChangeDialogTask aParent) { parent = aParent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
