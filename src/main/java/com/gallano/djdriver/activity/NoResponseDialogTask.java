/*
 * Handles a push test that got no response: if the test flag is still set and the screen is not
 * closing, it closes the push dialog and shows a "no response, try again later" alert.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;

class NoResponseDialogTask implements Runnable {
    final TabMore owner;

    NoResponseDialogTask(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void run() {
        if (this.owner.pushTesting && !this.owner.isFinishing()) {
            this.owner.pushDialog.dismiss();
            new AlertDialog.Builder(this.owner).setTitle("提示").setMessage("检测无响应，请稍后重试。").setNegativeButton("确定", null).create().show();
        }
    }
}
