package com.gallano.djdriver.activity;

import android.content.DialogInterface;

/**
 * Retry button. The count is checked again because retryCount may reach 3 after the dialog is
 * built.
 */
class ChatRetryClickListener implements DialogInterface.OnClickListener {

	final ChatErrorHandler errorHandler;
	ChatRetryClickListener(ChatErrorHandler errorHandler){
		this.errorHandler = errorHandler;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (errorHandler.tabStatus.app.getAppState().retryCount < 3) {
			// 再次尝试登录
			errorHandler.tabStatus.loginEaseMob(errorHandler.tabStatus.app.getAppState().driverAccount.imUser,
					errorHandler.tabStatus.app.getAppState().driverAccount.imPassword);
		}
		// Dismisses whether or not a retry started.
		paramDialogInterface.dismiss();
	}

}
