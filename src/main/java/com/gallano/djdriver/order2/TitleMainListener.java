/*
 * Click handler that returns the main screen to home; the stored activity must be a MainAct, or
 * the click throws.
 */
package com.gallano.djdriver.order2;

import android.app.Activity;
import android.view.View;

import com.gallano.djdriver.ui.MainAct;

class TitleMainListener implements View.OnClickListener {
	TitleMainListener(final Activity act) {
        this.activity = act;
    }

    private final Activity activity;

    @Override
    public void onClick(View param1) {
        ((MainAct) activity).showHome();
    }
}
