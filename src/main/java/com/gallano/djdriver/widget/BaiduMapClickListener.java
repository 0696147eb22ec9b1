/*
 * Click handler that passes this package id to MapChooserDialog.launchMapApp, which opens the
 * navigation URI in that app once it is ready.
 */
package com.gallano.djdriver.widget;

import android.view.View;

class BaiduMapClickListener implements View.OnClickListener {
    final MapChooserDialog owner;

    BaiduMapClickListener(MapChooserDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.launchMapApp("com.baidu.BaiduMap");
    }
}
