/*
 * Drives the two clocks of SelfReportStartConfirmAct on its looper. Code 1 refreshes the elapsed
 * wait, and code 2 recomputes the early-arrival countdown from the stored order time.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djdriver.util.TrackStore;

class ConfirmCountdownHandler extends Handler {
	final SelfReportStartConfirmAct activity;

	ConfirmCountdownHandler(SelfReportStartConfirmAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 1: the elapsed wait ticks.
		case 1:
			activity.updateElapsedTime();
			break;
		// 2: the early-arrival countdown to the order time; at the order time the notice goes
		// and the countdown stops.
		case 2:
			// Seconds left. For example, an order time of 1000 s and a clock of 999500 ms leave
			// 1000 - 999 = 1 s, which is still shown.
			long left = TrackStore.getSelfReportRealOrderTime(activity) - System.currentTimeMillis() / 1000;
			if (left > 0) {
				activity.waitInfoView.setText("您提前到达, 【" + TimeUtil.formatDurationClock(left)
						+ "】后开始为您计算等候时间。");
			} else {
				activity.waitInfoView.setVisibility(View.GONE);
				activity.arriveTimer.cancel();
			}
			break;
		}
	}
}
