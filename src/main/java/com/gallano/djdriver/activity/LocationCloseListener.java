/*
 * Close button handler for the location screen: it records through TrackStore that the driving
 * track is not shown, then finishes the activity.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djdriver.util.TrackStore;

class LocationCloseListener implements View.OnClickListener {
    final TabLocationEx activity;

    LocationCloseListener(TabLocationEx activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TrackStore.setDrivingTrackShow(activity, false);
        activity.finish();
    }
}
