/*
 * Click handler that closes the recommend screen by finishing the activity.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class RecommendCloseListener implements View.OnClickListener {
    final Recommend activity;

    RecommendCloseListener(Recommend activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
