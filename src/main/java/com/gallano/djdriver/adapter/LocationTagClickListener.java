/*
 * On click, parses the clicked view's "lat#lng" tag and stores both values, with showTrack true,
 * in the app's appState. It then starts TabLocationEx.
 */
package com.gallano.djdriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.activity.TabLocationEx;
import com.gallano.djdriver.app.MainApp;

class LocationTagClickListener implements View.OnClickListener {

    private final MainApp app;
    private final Context context;

    LocationTagClickListener(final MainApp app, final Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {

        // The tag must be a String holding two numbers split by '#', e.g. "22.5#114.1" gives la
        // 22.5 and lo 114.1. Any other form throws.
        String target = (String) v.getTag();
        double la = Double.valueOf(target.split("#")[0]);
        double lo = Double.valueOf(target.split("#")[1]);

        app.appState.showTrack = true;
        app.appState.targetLat = la;
        app.appState.targetLng = lo;
        context.startActivity(new Intent(context, TabLocationEx.class));
    }

}
