/*
 * Asks the input method service to show the soft keyboard on the Login phone field, with no flags;
 * it does nothing else and returns no result.
 */
package com.gallano.djdriver.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class LoginShowKeyboardRunnable implements Runnable {
    final Login login;

    LoginShowKeyboardRunnable(Login login) {
        this.login = login;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(login.mobileEdit, 0);
    }
}
