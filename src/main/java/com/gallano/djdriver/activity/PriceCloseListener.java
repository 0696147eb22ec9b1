/*
 * Click handler that closes the price screen by finishing the activity.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class PriceCloseListener implements View.OnClickListener {
    final Price activity;

    PriceCloseListener(Price activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
