/*
 * Checks the network. When offline it builds and shows an alert that cannot be cancelled, with a
 * button to open Wi-Fi settings and a retry button. When online it dismisses any alert left from
 * an earlier run, and it prints any error from dismiss instead of throwing it.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.util.NetworkUtil;

class NetworkCheckTask implements Runnable {
	final SelfReportCostAct activity;

	NetworkCheckTask(SelfReportCostAct selfreportcostact) {
		activity = selfreportcostact;
	}

	@Override
	public void run() {
		if (!NetworkUtil.isNetworkAvailable(activity.context)) {
			activity.alertDialog = (new android.app.AlertDialog.Builder(activity.context)).setTitle("提示")
					.setMessage("\n网络错误\n")
					.setPositiveButton("去设置", new WifiSettingsClickListener(this))
					.setNegativeButton("重试", new RetryDialogClickListener(this))
					.create();
			activity.alertDialog.show();
			activity.alertDialog.setCancelable(false);
		} else if (activity.alertDialog != null) {
			try {
				activity.alertDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
