/*
 * Handles timer and status messages for SelfReportDrivingAct by what code. Code 1 redraws the
 * elapsed wait time, and code 6 shows the start time of day and refreshes the display. Codes 7 and
 * 8 show error toasts, and 8 also finishes the activity. Code 9 shows the mileage warning.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

//使用handler来格式化计时器
class DrivingTimerHandler extends Handler {
    final SelfReportDrivingAct activity;
    DrivingTimerHandler(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // This is the number of seconds since the stored wait start. For example, 3725 seconds
            // prints as 01:02:05.
            long time = System.currentTimeMillis() / 1000
                    - TrackStore
                    .getSelfReportMidWaitStartTime(activity);

            // The "00" pattern pads to two digits but does not cap them, so 100 hours prints as
            // 100.
            NumberFormat formatter = new DecimalFormat("00");
            String hour = String.valueOf(formatter.format(time / 3600));
            String min = String.valueOf(formatter.format(time % 3600 / 60));
            String second = String.valueOf(formatter.format(time % 60));
            String t = hour + ":" + min + ":" + second;
            activity.addWaitTimeText.setText(t);
            break;

        case 6:
            // The stored start time is multiplied by 1000L, so it must be stored in seconds.
            activity.startTimeText
                    .setText(TimeUtil.formatTimeOfDay(Long
							  .valueOf(TrackStore
									   .getSelfCheckOutStartTime(activity.context) * 1000L)));
            activity.refreshDisplay();
            break;
        case 7:
            Toast.makeText(activity.context,
                    "无法取得价格表,请返回重试", Toast.LENGTH_SHORT).show();
            break;
        // what 8 is also the code OrderQueryRunnable sends when its price request throws.
        case 8:
            Toast.makeText(activity.context, "错误,请重试",
                    Toast.LENGTH_SHORT).show();
            activity.finish();
            break;
        case 9:
            activity.showMileageWarning();
            break;

        default:
            break;
        }
        super.handleMessage(msg);
    }
}
