/*
 * Delayed check, posted by MainAct, that shows a network-error dialog with 去设置 (Wi-Fi settings)
 * and 重试 buttons when no network is available. If the network is back, it dismisses the last such
 * dialog.
 */
package com.gallano.djdriver.ui;

import android.app.AlertDialog;

import com.gallano.djdriver.util.NetworkUtil;

class NetworkCheckTask implements Runnable {
    final MainAct activity;

    NetworkCheckTask(MainAct act) {
        activity = act;
    }

    @Override
    public void run() {
        if (!NetworkUtil.isNetworkAvailable(activity.context)) {
            activity.networkDialog = new AlertDialog.Builder(activity.context)
                    .setTitle("提示").setMessage("\n网络错误\n")
                    .setPositiveButton("去设置", new WifiSettingsListener(NetworkCheckTask.this))
                    .setNegativeButton("重试", new DialogConfirmListener(NetworkCheckTask.this))
                    .create();
            activity.networkDialog.show();
            // Made non-cancelable after showing, so only its buttons close it.
            activity.networkDialog.setCancelable(false);
        } else if (activity.networkDialog != null) {
            try {
                activity.networkDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
