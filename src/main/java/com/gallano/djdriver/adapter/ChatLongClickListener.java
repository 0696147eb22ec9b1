/*
 * Long-press handler with the same effect as the call one: the view's String tag is copied through
 * AppUtil and a toast confirms the order serial number was copied.
 */
package com.gallano.djdriver.adapter;

import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.util.AppUtil;

class ChatLongClickListener implements View.OnLongClickListener {
    final OrderListAdapter2 adapter;

    ChatLongClickListener(OrderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        AppUtil.copyToClipboard(adapter.context, (String) v.getTag());
        Toast.makeText(adapter.context, "订单流水号已复制", Toast.LENGTH_SHORT).show();
        return false;
    }
}
