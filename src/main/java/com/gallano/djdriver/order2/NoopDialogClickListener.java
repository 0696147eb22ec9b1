/*
 * Dialog button handler that does nothing, leaving only the dialog's own dismissal.
 */
package com.gallano.djdriver.order2;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface param1, int param2) {
    }
}
