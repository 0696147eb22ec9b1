/*
 * Back-button handler that runs TitleBar.handleLaunchAction with its fixed code and activity,
 * which can restart MainAct with an app-state flag.
 */
package com.gallano.djdriver.order2;

import android.app.Activity;
import android.view.View;

class TitleIndexListener implements View.OnClickListener {
	TitleIndexListener(int action, final Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    private final int action;
    private final Activity activity;

    @Override
    public void onClick(View param1) {
        TitleBar.handleLaunchAction(action, activity);
    }
}
