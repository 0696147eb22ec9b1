/*
 * Button listener for the grab-failure dialog that OrderExHandler shows; any button exits the
 * OrderEx screen through exitOrder.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class OrderExDialogListener implements DialogInterface.OnClickListener {
	final OrderExHandler outer;
	
	OrderExDialogListener(OrderExHandler outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.outer.outer.exitOrder();		
	}
}
