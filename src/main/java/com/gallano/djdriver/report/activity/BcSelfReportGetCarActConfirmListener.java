/*
 * Runs when the pick-up confirmation dialog is accepted. It captures the typed comment and queues
 * an upload when there is something to send. It then resets the stored navigation track and its
 * start time, and replaces the pick-up screen with the signing screen for the same order.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.SelfReportStore;

import java.util.ArrayList;

class BcSelfReportGetCarActConfirmListener implements DialogInterface.OnClickListener {
    final BcSelfReportGetCarAct activity;

    BcSelfReportGetCarActConfirmListener(BcSelfReportGetCarAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.comment = activity.commentInput.getText().toString();
        // The background task is queued only when at least one tag is chosen or the comment is
        // non-empty, but the comment is stored in either case.
        if (activity.reportData.tags.size() > 0
                || !TextUtils.isEmpty(activity.comment))
            activity.app.appState.threadPool.execute(activity.reloadTask);
        SelfReportStore.setBcSelfReportGetCarComment(activity.context,
                activity.comment);
        ArrayList<LocationPoint> track = new ArrayList<LocationPoint>();
        SelfReportStore.saveNaviTrack(activity.context, track);
        // Stored in whole seconds: the millisecond clock is divided by 1000 and truncated, so
        // 12345 ms becomes 12.
        SelfReportStore.setNaviStartTime(activity.context,
                System.currentTimeMillis() / 1000);
        Intent intent = new Intent(activity,
                BcSelfReportGetCarSignAct.class);
        intent.putExtra("order_id", activity.orderId);
        activity.startActivity(intent);
        // Finishing after the start means back from the signing screen does not return here.
        activity.finish();
    }
}
