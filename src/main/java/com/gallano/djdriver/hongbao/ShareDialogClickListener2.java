/*
 * Dialog button listener that schedules a DelayedShareRunnable 800 ms later. It uses a new Handler
 * bound to the clicking thread's Looper, so the share starts only after onClick has returned.
 */
package com.gallano.djdriver.hongbao;

import android.content.DialogInterface;
import android.os.Handler;

class ShareDialogClickListener2 implements DialogInterface.OnClickListener {
    final TuiGuangFragment fragment;

    ShareDialogClickListener2(TuiGuangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new DelayedShareRunnable(this), 800L);
    }
}
