/*
 * Reloads the orders when the empty-list tip is tapped; the id check limits reloads to the tip_ll
 * view.
 */
package com.gallano.djdriver.ui;

import android.view.View;

import com.gallano.djmb.R;

class TipClickListener implements View.OnClickListener {

    final OrderListFragment owner;

    TipClickListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tip_ll) {
            owner.reloadOrders();
        }
    }
}
