/*
 * Dialog button handler that just dismisses the dialog whose button was pressed, leaving the
 * stored receiver untouched.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final Root.NewMessageReceiver receiver;

    DismissListener(Root.NewMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
