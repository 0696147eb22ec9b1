/*
 * Resends the code by simulating a tap on Login's send-code button, re-running whatever click
 * listener that button has, as a user tap would.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class ResendCodeClickListener implements DialogInterface.OnClickListener {
    final VerifyCountDownTimer timer;

    ResendCodeClickListener(VerifyCountDownTimer t) {
        timer = t;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        timer.listener.login.sendCodeBtn.performClick();
    }
}
