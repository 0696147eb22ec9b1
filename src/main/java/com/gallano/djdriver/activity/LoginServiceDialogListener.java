/*
 * On the contact-service button, shows a second non-cancelable dialog with the customer-service
 * contact and dismisses the first, so only the notice stays on screen.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class LoginServiceDialogListener implements DialogInterface.OnClickListener {
	final LoginHandler owner;

	LoginServiceDialogListener(LoginHandler loginHandler) {
		owner = loginHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertDialog dlg2 = new AlertDialog.Builder(owner.activity.context).setTitle("提示").setMessage("如有问题请咨询客服QQ：123456789。")
				.setPositiveButton("确定", new LoginServiceDismissListener(this)).setCancelable(false).create();
		dlg2.show();
		dialog.dismiss();
	}
}
