/*
 * Dismisses the dialog first, then calls upload on the DriverRenZhengAct it was built with, so the
 * upload starts with the dialog gone.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

/**
 * "确定" of the submit confirmation: sends the name and ID number (489).
 */
class RenZhengOkListener implements DialogInterface.OnClickListener {
	final DriverRenZhengAct renZhengAct;

	RenZhengOkListener(DriverRenZhengAct renZhengAct){
		this.renZhengAct = renZhengAct;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		renZhengAct.upload();
	}
}
