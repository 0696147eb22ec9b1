/*
 * Back-button handler that passes its context and action code to TitleBar.handleBack; 100 finishes
 * an activity and 101 shows the estimate fragment.
 */
package com.gallano.djdriver.order2;

import android.content.Context;
import android.view.View;

class TitleBackListener implements View.OnClickListener {
	TitleBackListener(final Context context, final int action) {
        this.context = context;
        this.action = action;
    }

    private final Context context;
    private final int action;

    @Override
    public void onClick(View param1) {
        TitleBar.handleBack(this.context, this.action);
    }
}
