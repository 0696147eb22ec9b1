/*
 * Shows an alert that reports sync as finished and quotes the driver location's address from app
 * state. The confirm button has no listener, so it only closes the dialog.
 */
package com.gallano.djdriver.ui;

import android.app.AlertDialog;

class PositionDialogRunnable implements Runnable {
    final WorkStatusFragment owner;

    PositionDialogRunnable(WorkStatusFragment owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(owner.context).setTitle("提示")
                .setMessage(
                        "同步完成。您的位置是" + owner.app.appState.getDriverLocation().address + "。")
                .setPositiveButton("确定", null).create().show();
    }
}
