/*
 * Handles a status-change reply: dismisses the adapter's progress dialog, then sends the reply's
 * errorMsg to the fragment's handler. It uses message 7 on status 200 and 8 otherwise.
 */
package com.gallano.djdriver.adapter;

import android.os.Message;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class OrderStatusListener implements ResultListener {
    final OrderListAdapter2 adapter;

    OrderStatusListener(OrderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCoreMsg(ResultData replyObj) {
        // Dismissed before branching, so the dialog closes on success and failure alike.
        adapter.progressDialog.dismiss();
        Message handerMsg;
        if (replyObj.statusCode == 200) {
            handerMsg = adapter.fragment.handler.obtainMessage(7, replyObj.errorMsg);
            handerMsg.sendToTarget();
        } else {
            handerMsg = adapter.fragment.handler.obtainMessage(8, replyObj.errorMsg);
            handerMsg.sendToTarget();
        }
    }
}
