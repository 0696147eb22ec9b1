/*
 * Cancel-button handler for CouponDialog that just dismisses it, discarding whatever was typed.
 */
package com.gallano.djdriver.widget;

import android.view.View;

class CouponCancelListener implements View.OnClickListener {
    final CouponDialog owner;

    CouponCancelListener(CouponDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.dismiss();
    }
}
