/*
 * On click, parses a "lat#lng" string from the clicked view's tag and writes both numbers, with
 * showTrack set to true, into the app's shared appState. It then opens TabLocationEx.
 */
package com.gallano.djdriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.activity.TabLocationEx;
import com.gallano.djdriver.app.MainApp;

class HistoryLocationClickListener implements View.OnClickListener {

    private final MainApp app;
    private final Context context;

    HistoryLocationClickListener(final MainApp app, final Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {

        // The tag must be a String with a number on each side of '#', e.g. "31.2#121.5" gives la
        // 31.2 and lo 121.5. A non-String tag, a missing '#' or a non-numeric part throws.
        String target = (String) v.getTag();
        double la = Double.valueOf(target.split("#")[0]);
        double lo = Double.valueOf(target.split("#")[1]);

        app.appState.showTrack = true;
        app.appState.targetLat = la;
        app.appState.targetLng = lo;
        context.startActivity(new Intent(context, TabLocationEx.class));
    }

}
