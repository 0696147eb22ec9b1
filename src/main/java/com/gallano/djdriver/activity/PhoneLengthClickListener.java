/*
 * When the dialog button is pressed, checks that the phone field holds exactly 11 characters;
 * otherwise it sends message 0 with an error text to Login.handler, while a valid length does
 * nothing here.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

class PhoneLengthClickListener implements DialogInterface.OnClickListener {
    final Login login;
    private final EditText phoneEdit;

    PhoneLengthClickListener(Login login, EditText e) {
        this.login = login;
        phoneEdit = e;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (phoneEdit.getText().toString().length() != 11) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = "请填写正确的手机号码";
            login.handler.sendMessage(msg);
        }
    }
}
