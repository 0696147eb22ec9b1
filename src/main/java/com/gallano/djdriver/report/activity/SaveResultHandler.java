/*
 * Handles save and upload outcomes for SelfReportCheckOutAct on the handler's thread. Failure
 * codes show the server's text, a successful save hands off to onReportFinished, and a successful
 * report upload starts the fee query again.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Runs save outcomes on the handler's thread. 0 and 1 come from OrderSaveListener, 6 and 7 from
 * ReportUploadListener, and 8 updates the image info.
 */
class SaveResultHandler extends Handler {
    final SelfReportCheckOutAct activity;

    SaveResultHandler(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // A save failure dismisses the progress dialog shown by the submit button before the
            // toast.
            activity.progressDialog.dismiss();
            Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
            break;
        case 0:
            activity.onReportFinished(msg);
            break;
        // Codes 2 to 5 and any unknown code do nothing here.
        case 2:
        case 3:
        case 4:
        case 5:
        default:
        	break;
        case 8:
            activity.updateImageInfo();
            break;
        case 6:
            Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
        	activity.loadLayout.setVisibility(View.GONE);
        	activity.payLayout.setVisibility(View.GONE);
            // After a successful upload the cost is queried again with both layouts hidden, as
            // RetryCostClickListener does.
            activity.app.appState.threadPool.execute(activity.costTask);
            break;
        case 7:
            Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
