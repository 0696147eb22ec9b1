/*
 * Cancel handler for a dialog on the recommend screen; cancelling only sets the activity's
 * requesting flag to true.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class RecommendCancelListener implements DialogInterface.OnCancelListener {
    final Recommend activity;

    RecommendCancelListener(Recommend activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        activity.requesting = true;
    }
}
