/*
 * The confirm handler of the signature dialog. It starts SelfReportSignAct's submitRunnable on a
 * new thread, so the network upload stays off the main thread.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class SignUploadDialogListener implements DialogInterface.OnClickListener {
	final SelfReportSignAct activity;

	SignUploadDialogListener(SelfReportSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The upload runs on a new thread. The toast appears at once, before any result.
		new Thread(activity.submitRunnable).start();
		Toast.makeText(activity, "正在上传...", Toast.LENGTH_SHORT).show();
	}
}
