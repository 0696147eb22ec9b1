/*
 * Closes the customer-service notice when its only button is pressed; because the dialog is
 * non-cancelable, this button is the only way to close it.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class LoginServiceDismissListener implements DialogInterface.OnClickListener {

	private final LoginServiceDialogListener outer;

	LoginServiceDismissListener(LoginServiceDialogListener buildActivityCancelListener) {
		outer = buildActivityCancelListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
