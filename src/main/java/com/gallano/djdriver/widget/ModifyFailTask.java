/*
 * Runs on the fragment's handler after a failed modify reply: it closes the progress dialog that
 * submit() opened and toasts the server's error message.
 */
package com.gallano.djdriver.widget;

import android.widget.Toast;

import com.app.net.api.ResultData;

class ModifyFailTask implements Runnable {
	final ModifyResponseListener owner;
	private final ResultData response;

	ModifyFailTask(ModifyResponseListener owner, ResultData response) {
		this.owner = owner;
		this.response = response;
	}

	public void run() {
		owner.owner.fragment.progressDialog.dismiss();
		Toast.makeText(owner.owner.context, response.errorMsg, Toast.LENGTH_SHORT).show();
	}
}
