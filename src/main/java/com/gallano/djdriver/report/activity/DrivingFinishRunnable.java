/*
 * Closes out a self-reported drive. It re-enables the arrive button and dismisses the progress
 * dialog, then stores the driver's current address and coordinates as the stop point. It then
 * computes the mileage from the stored track plus a saved offset and stores the result as the
 * input distance. Only when that distance is zero are the stored track points collected, but the
 * upload log line with the order id is appended in every case. A dialog then shows the mileage for
 * the driver to confirm or cancel.
 */
package com.gallano.djdriver.report.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.LocationUploader;
import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TrackDistance;

import java.util.ArrayList;
import java.util.Locale;

class DrivingFinishRunnable implements Runnable {
    final SelfReportDrivingAct activity;

    DrivingFinishRunnable(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    //收集订单坐标点
    @SuppressLint("NewApi")
    @Override
    public void run() {
        activity.arriveButton.setClickable(true);
        activity.progressDialog.dismiss();
        TrackStore.setSelfCheckOutStopLoc(activity,
                activity.app.getAppState().getDriverLocation().address);
        TrackStore.setSelfCheckOutStopLat(activity,
                activity.app.appState.getDriverLocation().latitude);
        TrackStore.setSelfCheckOutStopLng(activity,
                activity.app.appState.getDriverLocation().longitude);
        String mileageStr = TrackDistance.formatDistanceKm(activity.context,
                TrackStore.loadDrivingLocData(activity));

        // Example: a track of "12.34" km with an offset of 0.5 gives 12.84, which is stored as
        // "12.84".
        float mileage = Float.parseFloat(mileageStr) + MileageStore.getMileageOffset(activity.activityContext);
        // Locale.US keeps a dot as the decimal separator, so the Float.parseFloat below can read
        // the stored text back.
        TrackStore.setSelfInputDistance(activity.app,
                String.format(Locale.US, "%.2f", mileage));
        StringBuffer sb = new StringBuffer();
        // The length check keeps parseFloat away from empty text. Only a zero distance fills sb;
        // otherwise the log line carries no points.
        if(TrackStore.getSelfInputDistance(activity.app).length()>0 && Float.parseFloat(TrackStore
                .getSelfInputDistance(activity.app))==0){
               ArrayList<LocationPoint> array = TrackStore.loadDrivingLocData(activity);
                for(int i = 0;i<array.size();i++){
                	sb.append("latitude==" + array.get(i).lat +
                                "longitude==" + array.get(i).lng +
                                "time==" + array.get(i).time);

                }
        }

        LocationUploader.appendText("\r\n订单id"+(activity.order.orderId)+"订单保存经纬度及坐标--"+sb.toString()+"\r\n", activity.activityContext);
        // Confirm calls submitDriving, and cancel clears the arrive flag set by
        // DrivingSubmitClickListener.
        new AlertDialog.Builder(activity.context)
                .setTitle("提示")
                .setMessage(
                        "本次打表里程" + TrackStore
                                .getSelfInputDistance(activity.app)
                                + "公里。如与实际不符，可按客户车载里程表收费。")
                .setPositiveButton("确定", new FinishPositiveListener(this))
                .setNegativeButton("取消", new FinishNegativeListener(this)).show();
    }
}
