/*
 * Listens on a dialog button and only dismisses the dialog, leaving the DriverRenZhengAct screen
 * as it was.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

/**
 * "取消" of the submit confirmation: closes the dialog, nothing is sent.
 */
class RenZhengDismissListener implements DialogInterface.OnClickListener {
	final DriverRenZhengAct renZhengAct;

	RenZhengDismissListener(DriverRenZhengAct renZhengAct){
		this.renZhengAct = renZhengAct;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
