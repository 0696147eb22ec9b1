/*
 * Dismisses the share prompt when its cancel button is pressed; the invitation text copied before
 * the prompt stays on the clipboard.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class InvitationCancelDialogListener implements DialogInterface.OnClickListener {
	final InvitationShareClickListener owner;

	InvitationCancelDialogListener(InvitationShareClickListener cl) {
		owner = cl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
