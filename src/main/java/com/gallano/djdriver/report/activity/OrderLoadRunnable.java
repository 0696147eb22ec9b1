/*
 * Sends an editOrder request for the current order with only the driver uid and order id set and
 * every other parameter null; coreListener receives the reply.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class OrderLoadRunnable implements Runnable{
	final BaseActivity2 activity;
	
	OrderLoadRunnable(final BaseActivity2 activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().editOrder(activity.coreListener, 
        		activity.app.deviceInfo, 
        		DriverUtils.buildGotoParams(activity.app.getAppState().driverAccount.uid, activity.order.orderId, 
        				null, null, null, null, null, null, 
        				null, null, null));
	}
}
