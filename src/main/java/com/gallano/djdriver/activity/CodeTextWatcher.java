/*
 * Enables the login button once the code field holds text and the phone has already been marked
 * valid.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.gallano.djmb.R;

class CodeTextWatcher implements TextWatcher {
    final Login login;

    CodeTextWatcher(Login login) {
        this.login = login;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String code = editable.toString();

        // Only ever enables: clearing the code or an invalid phone does not disable the button
        // here, and mobileValid is set from LoginResultHandler on message 468601.
        if (login.mobileValid && !TextUtils.isEmpty(code)) {
            login.loginBtn.setBackgroundResource(R.drawable.button_bg_cui);
            login.loginBtn.setEnabled(true);
        }
    }
}
