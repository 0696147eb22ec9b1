/*
 * Dismisses the fragment's progress dialog and shows the errorMsg of the given ResultData as a
 * short toast; because it touches views, it must run on the UI thread.
 */
package com.gallano.djdriver.order;

import android.widget.Toast;

import com.app.net.api.ResultData;

class ErrorToastRunnable implements Runnable {
    final PendingOrderFragment owner;
    private final ResultData message;

    ErrorToastRunnable(PendingOrderFragment pendingOrderFragment, ResultData accept) {
        owner = pendingOrderFragment;
        message = accept;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
        Toast.makeText(owner.context,
                message.errorMsg, Toast.LENGTH_SHORT)
                .show();
    }
}
