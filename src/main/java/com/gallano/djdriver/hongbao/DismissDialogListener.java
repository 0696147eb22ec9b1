/*
 * Negative-button handler for HongBaoAct's copy dialog; it only dismisses the dialog, and the
 * stored activity reference is never read.
 */
package com.gallano.djdriver.hongbao;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final HongBaoAct act;

    DismissDialogListener(HongBaoAct act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
