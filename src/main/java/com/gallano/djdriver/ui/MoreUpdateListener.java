/*
 * Receives update-check status from UpdateChecker and moves to the UI thread with runOnUiThread,
 * passing the status and message to MoreUpdateResultTask.
 */
package com.gallano.djdriver.ui;

import android.app.Activity;

import com.cf.update.UpdateListener;
import com.cf.update.UpdateMessage;

class MoreUpdateListener implements UpdateListener {

    final MoreFragment owner;

    MoreUpdateListener(MoreFragment more) {
        owner = more;
    }

    @Override
    public void onUpdateStatus(int status, UpdateMessage message) {
        ((Activity) owner.context).runOnUiThread(new MoreUpdateResultTask(this, status, message));
    }
}
