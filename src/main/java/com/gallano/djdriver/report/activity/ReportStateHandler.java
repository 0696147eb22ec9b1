/*
 * Main-thread handler for the driving screen's wait state. Message 2 ends a mid-trip wait: it sets
 * the local state back to driving, swaps the layouts and replaces the location timer with a fresh
 * driving task. It then adds the wait's length to the stored total and to the wait-detail string,
 * and refreshes the wait time and cost. Message 3 only dismisses the progress dialog.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gallano.djdriver.util.TrackStore;

import java.util.Timer;

/** uiHandler 消息（ 2=结束等待恢复行车，3=失败）*/
class ReportStateHandler extends Handler {
    final SelfReportDrivingEDJAct owner;
    ReportStateHandler(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                owner.progressDialog.dismiss();
                TrackStore.setSelfReportState(owner, 3);// 设置本地的报单状态为行车
                TrackStore.setMidWait(owner, false);
                owner.drivingLayout.setVisibility(View.VISIBLE);
                owner.waitLayout.setVisibility(View.GONE);
                if (owner.tickTask != null)
                    owner.tickTask.cancel();
                // Both waiting timers are cancelled before the driving schedule starts, so waiting
                // and driving ticks never run together.
                owner.app.waitTimer.cancel();
                owner.app.locationTimer.cancel();
                // A cancelled java.util.Timer cannot schedule again, so a new Timer is needed
                // before the driving task is scheduled.
                owner.app.locationTimer = new Timer();
                if (owner.app.drivingTask != null)
                    owner.app.drivingTask.cancel();
                // A cancelled TimerTask cannot be scheduled again, so resetDrivingTask has to
                // provide the task scheduled on the next line.
                owner.app.resetDrivingTask();
                // The first run comes after 3000 ms, then one run every 6000 ms.
                owner.app.locationTimer.schedule(owner.app.drivingTask, 3000l, 6000l);
                // 累计本次中途等待时长
                long long_SelfTime = System.currentTimeMillis() / 1000
                        - TrackStore.getSelfReportMidWaitStartTime(owner);
                // The wait's length is now minus its start, in seconds. For example, a start of
                // 1000 and a now of 1300 add 300 to the stored total.
                long long_selfAddTime = TrackStore.getSelfReportDrivingMidWaitTime(owner)
                        + long_SelfTime;
                TrackStore.setSelfReportDrivingMidWaitTime(owner, long_selfAddTime);

                // Each wait is appended as start:seconds; — for example "1000:300;" — so the
                // string lists every closed wait in order.
                String str_waitDetail = TrackStore.getWaitDetail(owner)
                        + TrackStore.getSelfReportMidWaitStartTime(owner) + ":"
                        + long_SelfTime + ";";
                TrackStore.setWaitDetail(owner, str_waitDetail);

                // The total is stored first, so updateWaitTime and updateCost read the new value.
                owner.updateWaitTime();
                // 更新本地计费数据和表入数据
                owner.updateCost();
                break;
            case 3:
                owner.progressDialog.dismiss();
                break;
        }
    }
}
