/*
 * On click, opens a CouponDialog with the SelfReportDlg style for the order shown in the handler's
 * SelfReportCheckOutAct, passing the order id as a string.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.widget.CouponDialog;
import com.gallano.djmb.R;

class CostDetailClickListener implements android.view.View.OnClickListener {
	/**
	 * CostQueryHandler attaches this listener to the coupon bind view.
	 */
	final CostQueryHandler handler;

	CostDetailClickListener(CostQueryHandler act) {
        handler = act;
    }

    @Override
    public void onClick(View v) {
        (new CouponDialog(handler.activity, R.style.SelfReportDlg, handler.activity, String.valueOf(handler.activity.order.orderId))).show();
    }
}
