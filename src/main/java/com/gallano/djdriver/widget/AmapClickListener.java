/*
 * Click handler that asks the owning MapChooserDialog to open its navigation URI in the app with
 * the package id given here.
 */
package com.gallano.djdriver.widget;

import android.view.View;

class AmapClickListener implements View.OnClickListener {
    final MapChooserDialog owner;

    AmapClickListener(MapChooserDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.launchMapApp("com.autonavi.minimap");
    }
}
