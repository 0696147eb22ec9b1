/*
 * On click, opens a CouponDialog styled SelfReportDlg for the order captured at construction,
 * passing the adapter's context, the adapter's fragment and the order id as a string.
 */
package com.gallano.djdriver.adapter;

import android.view.View;

import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.widget.CouponDialog;
import com.gallano.djmb.R;

class CouponBindListener implements View.OnClickListener {
    final OrderListAdapter2 adapter;
    private final OrderInfo order;

    CouponBindListener(OrderListAdapter2 adapter, OrderInfo order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        new CouponDialog(adapter.context, R.style.SelfReportDlg, adapter.fragment, String.valueOf(order.orderId)).show();
    }
}
