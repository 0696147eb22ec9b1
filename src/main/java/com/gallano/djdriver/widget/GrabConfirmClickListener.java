/*
 * Grab-button handler in the order list that asks for confirmation before an order is taken.
 */
package com.gallano.djdriver.widget;

import android.view.View;

class GrabConfirmClickListener implements View.OnClickListener {
    final OrderListAdapter owner;

    GrabConfirmClickListener(OrderListAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View button) {
        // The button's tag must be an Integer row index; it is stored on the adapter, so the
        // confirm path and OrderHandler case 0 act on this row.
        owner.position = (Integer) button.getTag();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner.context);
        builder.setMessage("接单后不可取消，请您根据时间安排决定是否接单？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ConfirmDialogListener(this));
        builder.setNegativeButton("取消", new CancelDialogListener(this));
        builder.show();
    }
}
