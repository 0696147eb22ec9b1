/*
 * Dialog callback that starts signRunnable on a new plain thread rather than the shared pool. It
 * then shows a progress toast at once, without waiting for the upload.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.widget.Toast;

/** Starts uploading the recorded signature. */
class SignUploadStartListener implements DialogInterface.OnClickListener {
	final BcSelfReportReturnCarSignAct activity;

	SignUploadStartListener(BcSelfReportReturnCarSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(activity.signRunnable).start();
		Toast.makeText(activity, "正在上传...", Toast.LENGTH_SHORT).show();
	}
}
