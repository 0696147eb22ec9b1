/*
 * Confirm button of the back-confirmation dialog built by OrderExClickListener; pressing it exits
 * the OrderEx screen through exitOrder.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class OrderExExitListener implements DialogInterface.OnClickListener {
	final OrderExClickListener outer;
	
	OrderExExitListener(OrderExClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.outer.outer.exitOrder();
	}
}
