/*
 * Runnable with the same behavior as ToastMessageTask: it keeps a ResultData and shows its
 * errorMsg on the activity's context each time it runs.
 */
package com.gallano.djdriver.activity;

import android.widget.Toast;

import com.app.net.api.ResultData;

/**
 * Shows result.errorMsg as a short toast on context.
 */
class ToastMessageTask2 implements Runnable {
	final DriverRenZhengAct renZhengAct;
	private final ResultData result;

	ToastMessageTask2(DriverRenZhengAct renZhengAct,ResultData result){
		this.renZhengAct = renZhengAct;
		this.result = result;
	}
	@Override
	public void run() {
		Toast.makeText(renZhengAct.context, result.errorMsg,
				Toast.LENGTH_SHORT).show();

	}
}
