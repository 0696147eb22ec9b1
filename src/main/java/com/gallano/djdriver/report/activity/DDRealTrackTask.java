package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.data.ParamBuilder;
import com.gallano.djdriver.util.ReportPrefs;
import com.app.net.api.RequestDispatcher;

import org.json.JSONObject;

import java.util.ArrayList;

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
			// Once self-reporting is off for this mode, activity.timer is cancelled and nothing is
			// uploaded.
			if (!ReportPrefs.isSelfReporting(activity.context, activity.reportMode))
			{
				activity.timer.cancel();
			}
			else
			{
				Log.e(activity.tag, "mRealTrackTask");
				ArrayList<LocationPoint> locList = ReportPrefs
						.loadDrivingLocData(activity.context);
				int mIndex = ReportPrefs.getRealTrackInd(activity.context);
				// The stored index counts the points already handled. If it equals the list size
				// there are no new points and no request is sent.
				if (mIndex != locList.size())
				{
					// The index moves forward before the upload is sent, so these points are not
					// sent again even if the upload fails.
					ReportPrefs.setRealTrackInd(activity.context,
							locList.size());
					JSONObject realTrackParams = ParamBuilder.buildRealTrackParams(
							activity.app.getState().account.token, activity.order.id, locList,
							mIndex, 0);
					RequestDispatcher.getInstance().uploadRealTrack(
							activity.orderCallback, activity.app.requestContext,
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
