/*
 * Checks connectivity. When offline, it shows a network-error dialog that cannot be cancelled,
 * whose buttons open Wi-Fi settings or retry the query. When online, it closes any dialog it
 * stored earlier.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;

import com.gallano.djdriver.util.NetworkUtil;

class NetworkCheckRunnable implements Runnable {

    final SelfReportCostEDJAct activity;

    NetworkCheckRunnable(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void run() {

        if (!NetworkUtil.isNetworkAvailable(activity.context)) {

            activity.alertDialog = new AlertDialog.Builder(activity.context)
					.setTitle("提示")
					.setMessage("\n网络错误\n")
					.setPositiveButton("去设置", new WifiSettingsDialogListener(this))
					.setNegativeButton("重试", new RetryDialogListener(this))
					.create();
            activity.alertDialog.show();

            // setCancelable(false) stops the back key from closing the dialog, so the two buttons
            // are the only way out.
            activity.alertDialog.setCancelable(false);
		} else {
			if (activity.alertDialog != null) {
				try {
                    // An exception from dismiss is printed and swallowed, so the check still
                    // completes.
                    activity.alertDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
}
