/*
 * Background task that sends the given parameters as a defaultTemplate request. Unlike
 * HashMapUploadTask, it lets the caller choose which ResultListener receives the reply.
 */
package com.gallano.djdriver.ui;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultListener;

class UploadTask implements Runnable {

	private final ResultListener callback;
	private final HashMap params;
	final HomeFragment fragment;

	UploadTask(HomeFragment fragment, ResultListener callback, HashMap params) {
		this.fragment = fragment;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().defaultTemplate(callback, fragment.app.deviceInfo,
				params);
	}

}
