/*
 * Dialog button that opens the protocol dialog with the driver's phone, the current token and
 * statusHandler, then dismisses the dialog it belongs to.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

import com.gallano.djdriver.util.ProtocolUtil;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final TabStatus tabStatus;

	ConfirmClickListener(TabStatus tabStatus) {
		this.tabStatus = tabStatus;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		ProtocolUtil.showProtocolDialog(tabStatus,
				tabStatus.app.appState.driverAccount.phone, tabStatus.currentToken,
				tabStatus.statusHandler);
		paramDialogInterface.dismiss();
	}

}
