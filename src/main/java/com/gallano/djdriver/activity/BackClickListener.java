/*
 * Sends clicks on the title bar's left view to the location screen's normal back handling; clicks
 * on any other view are ignored.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djmb.R;

class BackClickListener implements View.OnClickListener {
    final TabLocationEx owner;

    BackClickListener(TabLocationEx tabLocationEx) {
        this.owner = tabLocationEx;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            this.owner.onBackPressed();
        }
    }
}
