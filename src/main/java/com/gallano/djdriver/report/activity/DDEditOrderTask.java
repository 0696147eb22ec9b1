package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.data.ParamBuilder;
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
			// Fetches the order by id; the reply goes to orderCallback.
			RequestDispatcher.getInstance().fetchOrder(
					activity.orderCallback, activity.app.requestContext,
					ParamBuilder.buildOrderIdParams(activity.app.getState().account.token,
							activity.order.id));
		}
		catch (Exception e)
		{
			// If building or sending the request throws, message 8 is sent to mainHandler.
			activity.mainHandler
					.sendEmptyMessage(8);
			e.printStackTrace();
		}
	}
}
