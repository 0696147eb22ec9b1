/*
 * Positive-button handler of the modify-order dialog, which hands control to
 * ModifyOrderDialog.submit().
 */
package com.gallano.djdriver.widget;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ModifyOrderDialog owner;

	ConfirmClickListener(ModifyOrderDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.submit();
	}
}
