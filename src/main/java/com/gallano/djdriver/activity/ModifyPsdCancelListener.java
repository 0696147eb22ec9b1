/*
 * Sets ModifyPsd.cancelled when the dialog it listens to is cancelled; it changes no other state.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class ModifyPsdCancelListener implements DialogInterface.OnCancelListener {
    final ModifyPsd modifyPsd;

    ModifyPsdCancelListener(ModifyPsd modifyPsd) {
        this.modifyPsd = modifyPsd;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        modifyPsd.cancelled = true;
    }
}
