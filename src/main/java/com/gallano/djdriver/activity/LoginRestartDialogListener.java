/*
 * Restarts the login flow from a dialog button by opening Splashing and finishing the login
 * activity, which it reaches through the owning LoginHandler.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRestartDialogListener implements DialogInterface.OnClickListener {

	private final LoginHandler owner;

	LoginRestartDialogListener(LoginHandler loginHandler) {
		owner = loginHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(owner.activity, Splashing.class));
		owner.activity.finish();
	}

}
