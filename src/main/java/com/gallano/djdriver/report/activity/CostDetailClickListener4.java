/*
 * Opens a CouponDialog for the activity's current order when the coupon-use text that
 * CostUpdateRunnable sets up is tapped.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.widget.CouponDialog;
import com.gallano.djmb.R;

//点击查看的点击事件
class CostDetailClickListener4 implements View.OnClickListener {
    final CostUpdateRunnable owner;
    CostDetailClickListener4(CostUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
         // owner.owner.activity goes from CostUpdateRunnable to its CostCoreListener2 and then on
         // to the activity.
         new CouponDialog(owner.owner.activity,
		 R.style.SelfReportDlg, owner.owner.activity,
		 String.valueOf(owner.owner.activity.costReport.orderId)).show();
    }
}
