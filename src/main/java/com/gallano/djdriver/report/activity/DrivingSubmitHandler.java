/*
 * Handles result codes 4 and 5, which OrderArriveListener2 sends for 200 and non-200 replies. Both
 * codes dismiss the progress dialog and open the cost screen at most once.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DrivingSubmitHandler extends Handler {
    final SelfReportDrivingAct activity;

    DrivingSubmitHandler(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 4:

            activity.progressDialog.dismiss();
            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT)
                    .show();

            // stateFlag lets only the first message open the cost screen. Later messages only
            // dismiss the dialog.
            if (!activity.stateFlag) {
                activity.stateFlag = true;
                activity.goToCost();
            }
            break;
        case 5:
            activity.progressDialog.dismiss();
            if (!activity.stateFlag) {
                // On failure, submitRunnable is queued on the shared thread pool, and the cost
                // screen opens without waiting for it.
                activity.app.appState.threadPool
                        .execute(activity.submitRunnable);
                activity.stateFlag = true;
                activity.goToCost();
            }
            break;
        }
    }
}
