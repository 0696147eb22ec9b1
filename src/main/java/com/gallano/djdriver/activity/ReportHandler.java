/*
 * Handler for the order report result. Message 3 shows the string in obj as a long toast and
 * closes the screen, message 4 shows the toast and keeps the screen open, and other codes are
 * ignored.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.DriverUtils;

class ReportHandler extends Handler {
    final OrderReportRDrunk activity;

    ReportHandler(OrderReportRDrunk activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 3:
            DriverUtils.showLongToast(activity, (String)message.obj);
            activity.finish();
            break;

        case 4:
            DriverUtils.showLongToast(activity, (String)message.obj);
            break;

        default:
            break;
        }
    }
}
