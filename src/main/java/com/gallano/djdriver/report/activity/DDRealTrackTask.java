/*
 * Runnable that uploads track progress for SelfReportDrivingDDAct. While TrackStore reports
 * self-reporting active, it loads the stored location list and sends it, along with the last
 * uploaded index, through realTrack to orderCallback. It then advances the stored index to the
 * list size. Once self-reporting is no longer active, it cancels activity.timer instead.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

class DDRealTrackTask implements Runnable
{

	final SelfReportDrivingDDAct activity;

	DDRealTrackTask(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			if (!TrackStore.isSelfReporting(activity.context, activity.app))
			{
				activity.timer.cancel();
			}
			else
			{
				Log.e(activity.tag, "mRealTrackTask");
				ArrayList<LocationPoint> locList = TrackStore
						.loadDrivingLocData(activity.context);
				int mIndex = TrackStore.getRealTrackInd(activity.context);
				// Equal values mean no new points, so no request is made. With stored index 10 and
				// 14 points, the index becomes 14 before the request, and 10 is passed to
				// buildRealTrackParams.
				if (mIndex != locList.size())
				{
					TrackStore.setRealTrackInd(activity.context,
							locList.size());
					HashMap<String, String> realTrackParams = DriverUtils.buildRealTrackParams(
							activity.app.getAppState().driverAccount.uid, activity.order.orderId, locList,
							mIndex, 0);
					RequestDispatcher.getInstance().realTrack(
							activity.orderCallback, activity.app.deviceInfo,
							realTrackParams);
				}

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
