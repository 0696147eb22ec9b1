/*
 * Click listener bound to an OrderListAdapter2 whose onClick takes no action.
 */
package com.gallano.djdriver.adapter;

import android.view.View;

class NoImagesListener implements View.OnClickListener {
    final OrderListAdapter2 adapter;

    NoImagesListener(OrderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
