/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package com.gallano.djdriver.model;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
