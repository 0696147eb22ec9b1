/*
 * Dialog button handler that stores the reason typed into reasonView in owner.tempText. When the
 * reason is not empty, it shows the progress dialog and runs owner.returnRunnable on the thread
 * pool.
 */
package com.gallano.djdriver.order;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.gallano.djdriver.model.DriverUtils;

class GiveUpClickListener implements DialogInterface.OnClickListener {
    private final TextView reasonView;
    final PendingOrderFragment owner;

    GiveUpClickListener(PendingOrderFragment pendingOrderFragment, TextView textView) {
        owner = pendingOrderFragment;
        reasonView = textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // tempText is overwritten on every click, even an empty one; an empty reason only shows a
        // toast and starts nothing.
        owner.tempText = reasonView.getText().toString();
        if (TextUtils.isEmpty(owner.tempText)) {
            DriverUtils.showLongToast(owner.getActivity(), "请填写放弃此订单原因");
        } else {
            //显示加载进度条
            owner.progressDialog.show();
            owner.app.appState.threadPool.execute(owner.returnRunnable);
        }
    }
}
