/*
 * Runnable that hands the fragment's refreshTask to the shared thread pool instead of running it
 * on the current thread.
 */
package com.gallano.djdriver.ui;

class ScheduledQueryTask implements Runnable {

	final HomeFragment fragment;

	ScheduledQueryTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.app.appState.threadPool.execute(fragment.refreshTask);
	}

}
