/*
 * Opens a CouponDialog for the current order's id when tapped. It does the same as
 * CostDetailClickListener2 but reaches the activity through a CostInfoHandler.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.widget.CouponDialog;
import com.gallano.djmb.R;

class CostDetailDialogClickListener implements View.OnClickListener {
    final CostInfoHandler parent;

    CostDetailDialogClickListener(CostInfoHandler handler) {
        parent = handler;
    }

    @Override
    public void onClick(View v) {
        new CouponDialog(parent.activity, R.style.SelfReportDlg, parent.activity, String.valueOf(parent.activity.order.orderId)).show();
    }
}
