/*
 * Dialog button listener that just dismisses the dialog; the Login reference it holds is not used
 * by the click.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final Login login;

    DismissDialogClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
