/*
 * Click handler that CostViewUpdater2 sets on the coupon-use text. It opens a CouponDialog for the
 * current order, reaching the activity through the updater's CostCoreListener.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.widget.CouponDialog;
import com.gallano.djmb.R;

class CostDetailClickListener3 implements View.OnClickListener {

    final CostViewUpdater2 updater;

    CostDetailClickListener3(CostViewUpdater2 viewUpdater) {
        updater = viewUpdater;
    }

    @Override
	public void onClick(View v) {
		// The order id is passed as a string, and the activity is given both as the context and as
		// the next argument.
		new CouponDialog(updater.listener.activity, R.style.SelfReportDlg, updater.listener.activity, String.valueOf(updater.listener.activity.order.orderId)).show();
	}
	
}
