/*
 * Back-button handler that sends its fixed action code and activity to TitleBar.handleTitleAction
 * when clicked.
 */
package com.gallano.djdriver.order2;

import android.app.Activity;
import android.view.View;

class TitleActionListener implements View.OnClickListener {
	TitleActionListener(final Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    private final Activity activity;
    private final int action;

    @Override
    public void onClick(View param1) {
        TitleBar.handleTitleAction(activity, action);
    }
}
