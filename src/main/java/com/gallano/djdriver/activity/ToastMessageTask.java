/*
 * Runnable that keeps the ResultData given to its constructor. Each run shows that result's
 * errorMsg, so repeated runs show the same text.
 */
package com.gallano.djdriver.activity;

import android.widget.Toast;

import com.app.net.api.ResultData;

/**
 * Shows result.errorMsg as a short toast on context.
 */
class ToastMessageTask implements Runnable {
	final DriverRenZhengAct renZhengAct;
	private final ResultData result;

	ToastMessageTask(DriverRenZhengAct renZhengAct,ResultData result){
		this.renZhengAct = renZhengAct;
		this.result = result;
	}

	@Override
	public void run() {
		Toast.makeText(renZhengAct.context, result.errorMsg,
				Toast.LENGTH_SHORT).show();

	}
}
