/*
 * Reacts to every edit of the phone field: a valid number enables the send-code button and checks
 * registration in the background, an invalid one disables it and hides and clears the promoter
 * row.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.R;

import java.util.HashMap;

class PhoneTextWatcher implements TextWatcher {
    final Login login;

    PhoneTextWatcher(Login login) {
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
        String phone = editable.toString();

        boolean valid = DriverUtils.isValidPhone(phone);
        if (valid) {

            login.sendCodeBtn.setBackgroundResource(R.drawable.button_bg_small_cui);
            login.sendCodeBtn.setEnabled(true);

            // Each edit that leaves a valid number queues a new check, so retyping the same number
            // sends the request again.
            final HashMap params = new HashMap();
            // The value comes from mobileEdit, not from the editable passed in; both are the same
            // only while this watcher is attached to mobileEdit.
            params.put("mobile", login.mobileEdit.getText().toString());
            login.app.appState.threadPool.execute(new CheckPhoneRegisteredRunnable(this, params));
        } else {
            login.sendCodeBtn.setBackgroundResource(R.drawable.button_bg_small_disable_cui);
            login.sendCodeBtn.setEnabled(false);

            login.promoterLayout.setVisibility(View.GONE);

            login.promoterEdit.setText("");


        }
    }

}
