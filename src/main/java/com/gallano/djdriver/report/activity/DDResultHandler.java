/*
 * Handles messages 4 and 5, as posted by DDArriveListener. Both dismiss the progress dialog and
 * open the cost page. Message 4 also shows a success toast, and message 5 also queues
 * submitRunnable on the thread pool.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DDResultHandler extends Handler
{
	final SelfReportDrivingDDAct activity;
	
	DDResultHandler(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 4:// 提交成功

				activity.progressDialog.dismiss();
				Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT)
						.show();
				// initialized is set before goToCostPage, so repeated 4 or 5 messages open the
				// cost page only while the flag is still false.
				if (!activity.initialized)
				{
					activity.initialized = true;
					activity.goToCostPage();
				}

				break;

			case 5:// 提交失败

				activity.progressDialog.dismiss();
				if (!activity.initialized)
				{
					activity.app.appState.threadPool.execute(activity.submitRunnable);
					activity.initialized = true;
					activity.goToCostPage();
				}
				break;
			default:
				break;
		}
	}

}
