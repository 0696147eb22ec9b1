/*
 * EaseMob login callback for TabStatus. A failure adds one to the shared retryCount and passes the
 * error text to timeoutHandler as message 31. A success marks the driver's userId as logged in
 * within loggedInMap and then refreshes the status selection.
 */
package com.gallano.djdriver.activity;

import android.os.Message;

import com.easemob.EMCallBack;

class ChatLoginCallback implements EMCallBack {
	final TabStatus tabStatus;

	ChatLoginCallback(TabStatus tabStatus) {
		this.tabStatus = tabStatus;
	}

	@Override
	public void onError(int arg0, String arg1) {
		// 失败
		tabStatus.app.getAppState().retryCount++;
		// retryCount is raised before posting, so the handler reads the updated count.
		Message msg = tabStatus.timeoutHandler.obtainMessage(31, arg1);
		tabStatus.timeoutHandler.sendMessage(msg);
	}

	@Override
	public void onProgress(int arg0, String arg1) {

	}

	@Override
	public void onSuccess() {
		// 可以登录IM
		tabStatus.app.getAppState().loggedInMap.put(tabStatus.app.getAppState().driverAccount.userId, true);
		tabStatus.updateStatusSelection();
	}

}
