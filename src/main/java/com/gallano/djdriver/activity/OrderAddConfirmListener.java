/*
 * Dialog button listener that starts order submission on the OrderAdd screen by calling
 * submitOrder, whichever button index is reported.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class OrderAddConfirmListener implements DialogInterface.OnClickListener {
	final OrderAdd orderAdd;

	OrderAddConfirmListener(OrderAdd orderAdd) {
		this.orderAdd = orderAdd;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.orderAdd.submitOrder();
	}
}
