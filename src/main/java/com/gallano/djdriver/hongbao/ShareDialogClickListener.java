/*
 * Confirm handler of HongBaoAct's copy dialog; it schedules DelayedShareTask to run 800 ms later
 * instead of sharing at once.
 */
package com.gallano.djdriver.hongbao;

import android.content.DialogInterface;
import android.os.Handler;

class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final HongBaoAct act;

    ShareDialogClickListener(HongBaoAct act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // new Handler() binds to the calling thread's looper, here the main thread that delivers
        // dialog clicks.
        new Handler().postDelayed( new DelayedShareTask(this),800);
    }
}
