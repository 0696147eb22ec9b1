/*
 * Result listener for requests whose response the OrderEx screen does not act on; onCoreMsg
 * ignores every result.
 */
package com.gallano.djdriver.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/**
 * Callback that ignores the result.
 * 
 */
class OrderExNoopListener implements ResultListener {
	final OrderEx outer;

	OrderExNoopListener(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void onCoreMsg(ResultData inData) {
	}
}
