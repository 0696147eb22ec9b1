/*
 * On confirm, dismisses the prompt and, one second later, runs ShareImageRunnable on the handler
 * bound to the calling thread's looper to build and share the invite image.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;
import android.os.Handler;

class InvitationShareDialogListener implements DialogInterface.OnClickListener {
	final InvitationShareClickListener owner;

	InvitationShareDialogListener(InvitationShareClickListener cl) {
		owner = cl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		new Handler().postDelayed(new ShareImageRunnable(this), 1000);
	}
}
