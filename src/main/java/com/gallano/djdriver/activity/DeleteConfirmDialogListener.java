/*
 * Rebuilds the driver's family-number list without the row at position and submits it through the
 * FamilyNumber activity. The adapter's context must be that activity, or the casts fail.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class DeleteConfirmDialogListener implements DialogInterface.OnClickListener {
	final DeleteConfirmClickListener owner;
	private final int position;

	DeleteConfirmDialogListener(DeleteConfirmClickListener del, int pos) {
		owner = del;
		position = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String result = "";
		for (int i = 0; i != ((FamilyNumber) owner.adapter.context).app.getAppState().driverAccount.family.size(); i++) {
			if (i != position) {
				// Each kept number gets a leading comma, so keeping "a" and "b" gives ",a,b", and
				// deleting the only number submits "".
				result += "," + ((FamilyNumber) owner.adapter.context).app.getAppState().driverAccount.family.get(i);
			}
		}
		((FamilyNumber) owner.adapter.context).submitNumber(result);
	}
}
