/*
 * Dispatches clicks on the add-order screen by view id: the position field opens location
 * selection, the title's right text returns to main, and the create button starts the order.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djmb.R;

class OrderAddClickListener implements View.OnClickListener {
    final OrderAdd orderAdd;

    OrderAddClickListener(OrderAdd orderAdd) {
        this.orderAdd = orderAdd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pos_et:
                orderAdd.openLocationSelect();
                break;

            case R.id.title_right_text:
                orderAdd.goToMain();
                break;

            case R.id.create_btn:
                // When checkTimeValid returns false, nothing more happens on this click and no
                // start dialog appears.
                if (orderAdd.checkTimeValid()) {
                    orderAdd.showStartDialog();
                } else {
                    return;
                }

                break;

            default:
                break;
        }
    }
}
