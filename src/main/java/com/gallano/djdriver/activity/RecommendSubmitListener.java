/*
 * Click handler that passes the click on to the recommend screen's submit method.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class RecommendSubmitListener implements View.OnClickListener {
    final Recommend activity;

    RecommendSubmitListener(Recommend activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }
}
