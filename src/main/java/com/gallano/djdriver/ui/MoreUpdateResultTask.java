/*
 * Runs on the UI thread after an update check: it closes MoreFragment's progress dialog and shows
 * the returned message only when status is 1.
 */
package com.gallano.djdriver.ui;

import android.widget.Toast;

import com.cf.update.UpdateMessage;

class MoreUpdateResultTask implements Runnable {

    final MoreUpdateListener owner;
    private final int status;
    private final UpdateMessage message;

    MoreUpdateResultTask(MoreUpdateListener updateListener, int status, UpdateMessage message) {
        owner = updateListener;
        this.status = status;
        this.message = message;
    }

    @Override
    public void run() {
        // Dismissed before the status check, so the dialog closes even when no toast follows.
        owner.owner.progressDialog.dismiss();
        if (status == 1) {
            Toast.makeText(owner.owner.context, message.message, Toast.LENGTH_SHORT).show();
        }

    }
}
