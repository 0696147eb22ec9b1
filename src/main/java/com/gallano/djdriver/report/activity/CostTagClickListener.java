/*
 * Click handler that CostUpdateHandler sets on the coupon-use text. It opens a CouponDialog styled
 * SelfReportDlg for the activity's current order, passing the order id as a string.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.widget.CouponDialog;
import com.gallano.djmb.R;

class CostTagClickListener implements View.OnClickListener {

    final CostUpdateHandler handler;

    CostTagClickListener(CostUpdateHandler updateHandler) {
        handler = updateHandler;
    }
	
	@Override
	public void onClick(View v) {
		new CouponDialog(handler.activity, R.style.SelfReportDlg, handler.activity, String.valueOf(handler.activity.order.orderId)).show();
	}
	
}
