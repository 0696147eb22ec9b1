/*
 * CostCoreListener2 posts this after every reply, success or failure. It shows the pay layout and
 * hides the loading layout.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class CostShowProgressRunnable implements Runnable {
    final CostCoreListener2 owner;
    CostShowProgressRunnable(CostCoreListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.payLayout.setVisibility(View.VISIBLE);
        owner.activity.loadLayout.setVisibility(View.GONE);
    }
}
