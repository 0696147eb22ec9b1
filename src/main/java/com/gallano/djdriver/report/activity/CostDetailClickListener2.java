/*
 * Opens a CouponDialog for the current order when the coupon row is tapped. It reaches the
 * activity through CostViewUpdater and then its CostQueryListener2, and passes the order id as a
 * string.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.widget.CouponDialog;
import com.gallano.djmb.R;

 class CostDetailClickListener2 implements View.OnClickListener {

    final CostViewUpdater parent;

    CostDetailClickListener2(CostViewUpdater updater) {
        parent = updater;
    }

    @Override
    public void onClick(View v) {
        new CouponDialog(parent.parent.activity, R.style.SelfReportDlg, parent.parent.activity,
                String.valueOf(parent.parent.activity.order.orderId)).show();
    }
}
