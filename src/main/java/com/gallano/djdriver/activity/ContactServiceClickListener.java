/*
 * Button listener for the dialog VerifyCountDownTimer shows when its countdown ends; a click only
 * dismisses that dialog.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class ContactServiceClickListener implements DialogInterface.OnClickListener {
    final VerifyCountDownTimer timer;

    ContactServiceClickListener(VerifyCountDownTimer t) {
        timer = t;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
