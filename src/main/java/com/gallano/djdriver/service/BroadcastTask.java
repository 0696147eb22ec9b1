package com.gallano.djdriver.service;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class BroadcastTask implements Runnable {

	final BroadcastListenerService service;
	
	BroadcastTask(BroadcastListenerService service)
	{
		this.service= service;
	}
	
	@Override
	public void run() {		
		// Sends the push receipt for the current driver, with the service's device info.
		RequestDispatcher.getInstance().pushReceive(service, service.app.deviceInfo, DriverUtils.buildUidParams(service.app.getAppState().driverAccount.uid));
	}
}
