/*
 * Marks the OrderAdd screen as cancelled by setting its cancelled flag when the dialog is
 * cancelled instead of answered.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class OrderAddCancelListener implements DialogInterface.OnCancelListener {
	final OrderAdd orderAdd;

	OrderAddCancelListener(OrderAdd orderAdd) {
		this.orderAdd = orderAdd;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.orderAdd.cancelled = true;
	}
}
