/*
 * Requests prices for the current order through RequestDispatcher, with the result going to
 * orderCallback. If building or sending the request throws, message 8 goes to tickHandler and the
 * stack trace is printed.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class DDEditOrderTask implements Runnable
{
	final SelfReportDrivingDDAct activity;
	
	DDEditOrderTask(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try
		{
			RequestDispatcher.getInstance().prices(
					activity.orderCallback, activity.app.deviceInfo,
					DriverUtils.buildOrderIdParams(activity.app.getAppState().driverAccount.uid,
							activity.order.orderId));
		}
		catch (Exception e)
		{
			activity.tickHandler
					.sendEmptyMessage(8);
			e.printStackTrace();
		}
	}
}
