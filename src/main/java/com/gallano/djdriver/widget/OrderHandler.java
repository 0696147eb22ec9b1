/*
 * Handler that applies OrderGrabCallback results to the order list. It is created with the
 * no-argument constructor, so it is bound to the looper of the thread that builds it.
 */
package com.gallano.djdriver.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class OrderHandler extends Handler {
    final OrderListAdapter owner;

    OrderHandler(OrderListAdapter owner) {
        super();
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0: // 处理界面
                    owner.listFragment.loadingDialog.dismiss();
                    // Uses the row index saved by GrabConfirmClickListener; clearing loaded and
                    // then calling notifyDataSetChanged redraws that row.
                    owner.orders.get(owner.position).loaded = false;
                    owner.notifyDataSetChanged();
                    Toast.makeText(owner.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    owner.listFragment.loadingDialog.dismiss();
                    Toast.makeText(owner.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    owner.listFragment.loadingDialog.dismiss();
                    Toast.makeText(owner.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // what 4 leaves the loading dialog open, because OrderGrabCallback has just
                // started another grab attempt.
                case 4:
                    Toast.makeText(owner.context, "正在抢单", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
