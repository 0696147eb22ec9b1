/*
 * Main-thread handler for SelfReportDrivingDDAct display updates and errors. Message 1 redraws the
 * elapsed wait clock, and 6 shows the start time and the distance. Messages 7 and 8 show error
 * toasts, with 8 also finishing the activity, and 9 shows the parameter error. Other codes are
 * ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class DDTickHandler extends Handler
{
	final SelfReportDrivingDDAct activity;
	
	DDTickHandler(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
			case 1:
				long nowStamp = System.currentTimeMillis() / 1000;
				long startStamp = TrackStore
						.getSelfReportMidWaitStartTime(activity);
				// past is in seconds and is shown as hh:mm:ss with two-digit fields, so 3725 gives
				// 01:02:05. Hours are never wrapped: 100000 gives 27:46:40.
				long past = nowStamp - startStamp;
				NumberFormat formatter = new DecimalFormat("00");
				String hour = String.valueOf(formatter.format(past / 3600));
				String min = String
						.valueOf(formatter.format(past % 3600 / 60));
				String sec = String.valueOf(formatter.format(past % 3600 % 60));
				String text = hour + ":" + min + ":" + sec;
				activity.addWaitTimeText.setText(text);
				break;

			case 6:
				// The stored start time is multiplied by 1000 before being formatted as a time of
				// day.
				activity.startTimeText
						.setText(TimeUtil
								.formatTimeOfDay(TrackStore
										.getSelfCheckOutStartTime(activity.context) * 1000));
				activity.showDistance();
				break;
			case 7:
				Toast.makeText(activity.context, "无法取得价格表,请返回重试", Toast.LENGTH_SHORT)
						.show();
				break;
			// DDEditOrderTask posts message 8 when its prices request throws, so that failure
			// closes the activity after the toast.
			case 8:
				Toast.makeText(activity.context, "错误,请重试", Toast.LENGTH_SHORT)
						.show();
				activity.finish();
				break;
			case 9:
				 activity.showParamError();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
