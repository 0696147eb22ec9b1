/*
 * Applies verify-code results to the Login screen on the main thread: each known message dismisses
 * the progress dialog, toasts the String in msg.obj, sets mobileValid and refreshes the login
 * button.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.R;

class LoginResultHandler extends Handler {
    final Login login;

    LoginResultHandler(Login login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Success marks the mobile valid, so a filled code field can now enable login.
            case 468601:
                login.progressDialog.dismiss();
                DriverUtils.showShortToast(login.context, (String) msg.obj);
                login.mobileValid = true;
                login.updateLoginButton();
                break;
            case 468602:
                login.progressDialog.dismiss();
                DriverUtils.showLongToast(login.context, (String) msg.obj);
                // Failure stops the running countdown first, so its onTick and onFinish cannot
                // later overwrite the label set below, and nulls it so a later failure skips the
                // cancel; the send button is then re-enabled.
                if (login.countDownTimer != null) {
                    login.countDownTimer.cancel();
                    login.countDownTimer = null;
                }

                login.sendCodeBtn.setText("重获验证码");
                login.sendCodeBtn.setBackgroundResource(R.drawable.button_bg_small_cui);
                login.sendCodeBtn.setEnabled(true);
                login.mobileValid = false;
                login.updateLoginButton();

                break;
            default:
                break;
        }
    }
}
