/*
 * Checks connectivity for SelfReportCostDDAct. When offline it shows a non-cancellable error
 * dialog offering Wi-Fi settings or a retry of loadTask; when online it dismisses any dialog held
 * in payDialog.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;

 class NetworkCheckTask2 implements Runnable {

    final SelfReportCostDDAct activity;

    NetworkCheckTask2(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void run() {
        if (!com.gallano.djdriver.util.NetworkUtil.isNetworkAvailable(activity.context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle("提示").setMessage("\n网络错误\n")
                    .setPositiveButton("去设置", new WifiSettingsListener(this))
                    .setNegativeButton("重试", new RetryNetworkListener(this));
            // Storing the dialog in payDialog lets a later online run dismiss it.
            activity.payDialog = builder.create();
            activity.payDialog.show();
            activity.payDialog.setCancelable(false);
        } else if (activity.payDialog != null) {
            // Any exception from dismiss is printed and swallowed.
            try {
                activity.payDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
