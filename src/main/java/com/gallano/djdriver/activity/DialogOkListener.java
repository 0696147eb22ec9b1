/*
 * Dialog button handler that clears the owner's push-test flag, so a pending NoResponseDialogTask
 * check then shows nothing.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final TabMore owner;

    DialogOkListener(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.pushTesting = false;
    }
}
