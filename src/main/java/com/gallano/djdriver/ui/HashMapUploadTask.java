/*
 * Background task that sends the parameter map given at construction as a keepTemplate request,
 * with the app's device info; the HomeFragment receives the reply.
 */
package com.gallano.djdriver.ui;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;

class HashMapUploadTask implements Runnable {

	private final HashMap params;
	final HomeFragment fragment;

	HashMapUploadTask(HomeFragment fragment, HashMap params) {
		this.fragment = fragment;
		this.params = params;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().keepTemplate(fragment, fragment.app.deviceInfo, params);
	}

}
