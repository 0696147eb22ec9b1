/*
 * Negative button of the chat-login error dialog built by ChatErrorHandler. It only closes that
 * dialog and starts no further login attempt.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ChatErrorHandler errorHandler;

	DismissClickListener(ChatErrorHandler errorHandler){
		this.errorHandler = errorHandler;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}

}
