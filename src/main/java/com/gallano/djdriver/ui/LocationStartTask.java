/*
 * Starts the shared location client only if it is not started yet, then asks it for a location
 * update in either case.
 */
package com.gallano.djdriver.ui;

class LocationStartTask implements Runnable {
	final HomeFragment fragment;

	LocationStartTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.app.appState.locationClient.isStarted())
			fragment.app.appState.locationClient.start();
		fragment.app.appState.locationClient.requestLocation();
	}

}
