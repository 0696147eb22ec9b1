/*
 * Runnable wrapper around the fragment's refreshPosition, so that it can run on an executor or a
 * handler.
 */
package com.gallano.djdriver.ui;

class RefreshTask implements Runnable {

	final HomeFragment fragment;

	RefreshTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshPosition();
	}

}
