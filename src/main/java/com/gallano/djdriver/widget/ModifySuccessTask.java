/*
 * Runs on the fragment's handler after a successful modify. It passes "manual" and "ONLINE" to
 * changeDriverStatus, shows an order notification with code 200, starts the listener service,
 * closes the progress dialog and toasts that orders are reloading.
 */
package com.gallano.djdriver.widget;

import android.widget.Toast;

import com.gallano.djdriver.model.DriverUtils;

class ModifySuccessTask implements Runnable {
	final ModifyResponseListener owner;

	ModifySuccessTask(ModifyResponseListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.owner.app.getAppState().changeDriverStatus(owner.owner.context, "manual",
	    		"ONLINE");
		DriverUtils.showOrderNotification(owner.owner.context, owner.owner.app, 200, "");
		DriverUtils.startListenerService(owner.owner.context);
		owner.owner.fragment.progressDialog.dismiss();
		Toast.makeText(owner.owner.context, "修改订单成功，正在重新加载订单", Toast.LENGTH_SHORT).show();
	}
}
