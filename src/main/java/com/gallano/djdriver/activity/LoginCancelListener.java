/*
 * Marks Login as busy when the dialog it is attached to is cancelled, for example by the back key.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final Login login;
    LoginCancelListener(Login login) {
        this.login = login;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        login.busy = true;
    }
}
