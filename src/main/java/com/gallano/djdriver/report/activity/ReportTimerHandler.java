/*
 * Ends a mid-journey wait for SelfReportDrivingAct. Message 2 stores report state 3, clears the
 * mid-wait flag, shows the driving layout and hides the wait layout. It then cancels waitTask and
 * the wait timer, restarts location sampling with a fresh driving task, and adds the finished wait
 * to the stored total and detail string. Message 3 only dismisses the progress dialog.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gallano.djdriver.util.TrackStore;

import java.util.Timer;

class ReportTimerHandler extends Handler
{
	final SelfReportDrivingAct activity;

	ReportTimerHandler(SelfReportDrivingAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 2:// 等待结束

				activity.progressDialog.dismiss();
				TrackStore.setSelfReportState(activity, 3);
				TrackStore.setMidWait(activity, false);
				activity.drivingLayout.setVisibility(View.VISIBLE);
				activity.waitLayout.setVisibility(View.GONE);
				if (activity.waitTask != null)
					activity.waitTask.cancel();
				// A cancelled Timer rejects further scheduling, and a TimerTask can run under only
				// one schedule. So a new locationTimer and a reset drivingTask are required before
				// scheduling. Sampling starts after 3 s and repeats every 6 s.
				activity.app.waitTimer.cancel();
				activity.app.locationTimer.cancel();
				activity.app.locationTimer = new Timer();
				if (activity.app.drivingTask != null)
				{
					activity.app.drivingTask.cancel();
				}
				activity.app.resetDrivingTask();
				activity.app.locationTimer.schedule(activity.app.drivingTask, 3000, 6000);

				long endStamp = System.currentTimeMillis() / 1000;
				long startStamp = TrackStore
						.getSelfReportMidWaitStartTime(activity);
				// The wait length is added to the saved total and logged as "start:past;". For
				// example, start 2000, end 2300 and a prior total of 0 store 300 and append
				// "2000:300;".
				long past = endStamp - startStamp;
				long total = TrackStore
						.getSelfReportDrivingMidWaitTime(activity) + past;
				TrackStore.setSelfReportDrivingMidWaitTime(activity, total);
				String detail = TrackStore.getWaitDetail(activity);
				detail += (TrackStore.getSelfReportMidWaitStartTime(activity)
						+ ":" + past + ";");
				TrackStore.setWaitDetail(activity, detail);

				activity.updateWaitTime();

				break;

			case 3:// 等待失败

				activity.progressDialog.dismiss();
				break;
			default:
				break;
		}
	}
}
