/*
 * Drives the send-code button during the wait: each tick writes the seconds left on it, and on
 * finish it restores the button and offers a dialog to contact support or resend.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.CountDownTimer;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.R;

class VerifyCountDownTimer extends CountDownTimer {
    final GetCodeClickListener listener;

    VerifyCountDownTimer(GetCodeClickListener l, long total, long interval) {
        super(total, interval);
        listener = l;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms left is shown as 59.
        listener.login.sendCodeBtn.setText("  " + millisUntilFinished / 1000L + "秒");
    }

    @Override
    public void onFinish() {
        listener.login.sendCodeBtn.setEnabled(true);
        listener.login.sendCodeBtn.setBackgroundResource(R.drawable.button_bg_small_cui);
        listener.login.sendCodeBtn.setText("重获验证码");

        Dialog alertDialog = new AlertDialog.Builder(DriverUtils.themeContext(listener.login.context))
                .setTitle("获取验证码")
                .setMessage("\n还没有收到验证码短信？您可选择重新获取，或联系客服QQ：10000001。\n")
                .setPositiveButton("联系客服", new ContactServiceClickListener(this))
                .setNegativeButton("重新获取", new ResendCodeClickListener(this))
                .create();

        // show() can throw when Login's window is gone, for example after the activity finished;
        // the exception is only printed, leaving the button already restored.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
