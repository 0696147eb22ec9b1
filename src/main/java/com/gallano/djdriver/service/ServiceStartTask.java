/*
 * Starts BroadcastListenerService, using its newIntent and the owning tracker's context;
 * LocationTracker runs it on a new thread.
 */
package com.gallano.djdriver.service;

import android.content.Intent;

class ServiceStartTask implements Runnable {

	final LocationTracker owner;
	
	ServiceStartTask(LocationTracker owner)
	{
		this.owner= owner;
	}
	
	@Override
	public void run() {
		Intent msgIntent = BroadcastListenerService.newIntent(owner.context);
		owner.context.startService(msgIntent);
	} 
}
