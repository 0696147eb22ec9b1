/*
 * Click handler that opens or closes the main activity's sliding menu; the context must be a
 * MainAct.
 */
package com.gallano.djdriver.order2;

import android.content.Context;
import android.view.View;

import com.gallano.djdriver.ui.MainAct;

class TitleMenuListener implements View.OnClickListener {
	TitleMenuListener(final Context context) {
        this.context = context;
    }

    private final Context context;

    @Override
    public void onClick(View param1) {
        ((MainAct) context).slidingMenu.toggle();
    }
}
