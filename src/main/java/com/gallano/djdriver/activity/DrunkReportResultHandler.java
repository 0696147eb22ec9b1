/*
 * Shows the text of each result message as a long toast on the handler's thread. Message 3 also
 * closes the drunk-driving report, while message 4 leaves it open. Other codes are ignored, and
 * obj must be a String.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.DriverUtils;

class DrunkReportResultHandler extends Handler {
    
    final OrderReportDrunk drunkReport;

    DrunkReportResultHandler(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 3:
                DriverUtils.showLongToast(drunkReport, (String)msg.obj);
                drunkReport.finish();
                break;
            case 4:
                DriverUtils.showLongToast(drunkReport, (String)msg.obj);
                break;
            default:
                break;
        }
    }
}
