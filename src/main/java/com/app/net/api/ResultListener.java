/*
 * Receives one ResultData from each request's send, on the thread that ran send.
 */
package com.app.net.api;

public interface ResultListener {
	public void onCoreMsg(ResultData result);
}
