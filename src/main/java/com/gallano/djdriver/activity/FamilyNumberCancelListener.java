/*
 * Sets the FamilyNumber activity's cancelled flag when a dialog using this listener is cancelled.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class FamilyNumberCancelListener implements DialogInterface.OnCancelListener {
	final FamilyNumber activity;

	FamilyNumberCancelListener(FamilyNumber act) {
		activity = act;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelled = true;
	}
}
