/*
 * When the dialog button is pressed, starts the signature upload on a new thread and shows a short
 * "uploading" toast on the UI thread.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class BcSelfReportGetCarSignActStartUploadListener implements
        DialogInterface.OnClickListener {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActStartUploadListener(
            BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each press creates a fresh Thread, so two presses start two uploads.
        new Thread(activity.uploadSignTask).start();
        Toast.makeText(activity, "正在上传...", Toast.LENGTH_SHORT).show();
    }

}
