/*
 * Dismisses the progress dialog and shows a toast saying the order went back to the hall and
 * orders are reloading; it needs the UI thread.
 */
package com.gallano.djdriver.order;

import android.widget.Toast;

class ReloadOrderRunnable implements Runnable {
    final PendingOrderFragment owner;

    ReloadOrderRunnable(PendingOrderFragment pendingOrderFragment) {
        owner = pendingOrderFragment;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
        Toast.makeText(owner.context,
                "成功丢回大厅，正在重新加载订单", Toast.LENGTH_SHORT)
                .show();
    }
}
