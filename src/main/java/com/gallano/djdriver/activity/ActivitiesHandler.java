/*
 * Hides the loading bar of the given Activities screen whenever any message reaches this handler,
 * whatever its what code.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ActivitiesHandler extends Handler {
    final Activities activities;

    ActivitiesHandler(Activities activities) {
        this.activities = activities;
    }

    @Override
    public void handleMessage(Message msg) {
        activities.loadingBar.setVisibility(View.GONE);
    }
}
