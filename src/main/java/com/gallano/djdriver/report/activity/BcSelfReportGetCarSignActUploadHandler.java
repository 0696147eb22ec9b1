/*
 * Shows the signature upload result on the UI thread. Message 1 is success: the saved navigation
 * track is cleared and the navigation start time stamped in seconds. getCarSignRunnable is queued
 * and this screen is replaced by the park-navigation screen. Any other code shows a failure toast.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;

class BcSelfReportGetCarSignActUploadHandler extends Handler {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActUploadHandler(
            BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
            ArrayList<LocationPoint> track = new ArrayList<LocationPoint>();
            TrackStore.saveNaviTrack(activity.context, track);
            TrackStore.setSelfReportNaviStartTime(activity.context,
                    System.currentTimeMillis() / 1000);
            activity.app.appState.threadPool.execute(activity.getCarSignRunnable);
            Intent intent = new Intent(activity, BcSelfReportNaviParkAct.class);
            activity.startActivity(intent);
            activity.finish();
            break;
        default:
            // msg.obj is appended as is; the upload task sends an empty string when it read no
            // error text, so the toast then ends after the comma.
            Toast.makeText(activity, "上传失败，" + msg.obj, Toast.LENGTH_SHORT)
                    .show();
            break;
        }
    }

}
