/*
 * Handles order-track messages: what 5, the upload-failure code, shows a short toast with the
 * error text taken from msg.obj, and every other what is only logged.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class OrderTrackHandler extends Handler {

    final BcSelfReportEnterParkAct activity;

    OrderTrackHandler(BcSelfReportEnterParkAct a){
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e(activity.tag, "mOrderTrackHandler " +  msg.what);
        switch (msg.what) {
            // 轨迹上传失败
            case 5:
                Toast.makeText(activity.context, "行驶轨迹上传失败， 错误信息: " + (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
