/*
 * Handles the server result of an order submission by passing the returned data, as text, to the
 * OrderAdd screen's voice playback.
 */
package com.gallano.djdriver.activity;

import android.text.TextUtils;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class OrderAddMessageListener implements ResultListener {
	final OrderAddSubmitRunnable holder;

	OrderAddMessageListener(OrderAddSubmitRunnable task) {
		this.holder = task;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		// Nothing is played when the data is null or its string form is empty.
		if (null != result.data
				&& !TextUtils.isEmpty(result.data.toString())) {
			this.holder.orderAdd.playVoice(result.data.toString());
		}
	}
}
