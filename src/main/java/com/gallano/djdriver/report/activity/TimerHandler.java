/*
 * Main-thread handler for the driving screen's timed updates. Message 1 shows how long the current
 * wait has run as hh:mm:ss. Message 6 shows the start time of day and refreshes the display, 7 and
 * 8 show toasts with 8 also finishing the screen, and 9 shows the parameter error.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/** 消息（1=加时展示；6=开始时间展示；7=取价表失败；8=异常 finish；9=showParamError）*/
class TimerHandler extends Handler {
    final SelfReportDrivingEDJAct owner;
    TimerHandler(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Elapsed seconds of the current wait; for example, 3725 s shows as 01:02:05
                // (3725/3600 = 1, 125/60 = 2, 3725 % 60 = 5).
                long long_selectTime = System.currentTimeMillis() / 1000
                        - TrackStore.getSelfReportMidWaitStartTime(owner);
                // The "00" pattern pads each part to at least two digits; hours above 99 print
                // with more digits.
                NumberFormat numberFormat = new DecimalFormat("00");
                String str_hour = String.valueOf(numberFormat
                        .format(long_selectTime / 3600));
                String str_minute = String.valueOf(numberFormat
                        .format(((long_selectTime % 3600) / 60)));
                String str_second = String.valueOf(numberFormat
                        .format((long_selectTime % 60 % 60)));
                str_hour = str_hour + ":" + str_minute + ":" + str_second;
                owner.addWaitTimeText.setText(str_hour);
                break;
            case 6:
                // The stored start time is in seconds, so it is multiplied by 1000 to give
                // milliseconds for formatting.
                owner.startTimeText.setText(TimeUtil.formatTimeOfDay(TrackStore
                        .getSelfCheckOutStartTime(owner.context) * 1000L));
                owner.updateDisplay();
                break;
            case 7:
                Toast.makeText(owner.context, "无法取得价格表,请返回重试",
                        Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(owner.context, "错误,请重试",
                        Toast.LENGTH_SHORT).show();
                owner.finish();
                break;
            case 9:
                owner.showParamError();
                break;
        }
        // Every message, including codes not handled above, is also passed to Handler's own
        // handleMessage.
        super.handleMessage(msg);
    }
}
