/*
 * Confirm action for grabbing: it zeroes the selected order's countdown, shows the progress dialog
 * and runs grabTask on a new thread.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class OrderExStartListener implements DialogInterface.OnClickListener {
	final OrderEx outer;
	
	OrderExStartListener(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.outer.orderList.get(this.outer.selectedIndex).countdown = 0;
		this.outer.progressDialog.show();
		new Thread(this.outer.grabTask).start();
	}
}
