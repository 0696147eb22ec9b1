/*
 * Dialog button listener whose click only dismisses its own dialog; onClick does not use the
 * OrderAdd it holds.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final OrderAdd orderAdd;

	DialogDismissListener(OrderAdd orderAdd) {
		this.orderAdd = orderAdd;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
