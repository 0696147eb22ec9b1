/*
 * Opens a CouponDialog for the activity's current order when the coupon-use text that
 * CostInfoHandler2 sets up is tapped.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.widget.CouponDialog;
import com.gallano.djmb.R;

class CostHandlerClickListener implements View.OnClickListener {
    final CostInfoHandler2 owner;
    CostHandlerClickListener(CostInfoHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The order id is read and turned into text when the click happens.
        new CouponDialog(owner.activity, R.style.SelfReportDlg,
			 owner.activity, String.valueOf(owner.activity.costReport.orderId)).show();
    }
}
