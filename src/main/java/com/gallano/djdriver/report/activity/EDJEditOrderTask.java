/*
 * Requests prices for the current SelfReportDrivingEDJAct order, with the result delivered to
 * loadTask. If building or sending the request throws, message 8 goes to the activity's handler
 * and the stack trace is printed.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class EDJEditOrderTask implements Runnable
{

	final SelfReportDrivingEDJAct activity;

	EDJEditOrderTask(SelfReportDrivingEDJAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			RequestDispatcher.getInstance().prices(activity.loadTask, activity.app.deviceInfo,
					DriverUtils.buildOrderIdParams(activity.app.getAppState().driverAccount.uid, activity.order.orderId));
		}
		catch (Exception e)
		{
			activity.handler.sendEmptyMessage(8);
			e.printStackTrace();
		}
	}
}
