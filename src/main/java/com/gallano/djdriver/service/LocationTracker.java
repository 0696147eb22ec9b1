/*
 * Holds a context and starts BroadcastListenerService from a new background thread.
 */
package com.gallano.djdriver.service;

import android.content.Context;

public class LocationTracker {
	
	Context context;

	public LocationTracker(Context context) {
		this.context= context;
	}

	public void startLaunchThread() {			
		new Thread(new ServiceStartTask(this)).start();
	}
}
