/*
 * Handles a tap on the send-code button: stores the trimmed phone on Login, disables the button,
 * asks Login to send the code, then starts a 60-second, one-second-tick countdown kept in
 * Login.countDownTimer.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djmb.R;

class GetCodeClickListener implements View.OnClickListener {
    final Login login;

    GetCodeClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.progressDialog.show();
        login.mobile = login.mobileEdit.getText().toString().trim();
        login.sendCodeBtn.setEnabled(false);
        login.sendCodeBtn.setBackgroundResource(R.drawable.button_bg_small_disable_cui);
        login.sendCode();

        login.countDownTimer = new VerifyCountDownTimer(this, 60000L, 1000L).start();
    }
}
