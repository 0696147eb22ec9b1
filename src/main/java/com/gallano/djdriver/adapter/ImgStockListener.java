/*
 * Follows the same flow as the other picker listeners, with pickImageType "ruku". The clicked
 * view's tag becomes pickOrderId, pickMode is set and pickDone is cleared before the bucket picker
 * starts.
 */
package com.gallano.djdriver.adapter;

import android.content.Intent;
import android.view.View;

import com.lordavex.BucketHomeFragmentActivity;

class ImgStockListener implements View.OnClickListener {
    final OrderListAdapter2 adapter;

    ImgStockListener(OrderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.app.appState.pickMode = true;
        Intent intent = new Intent(adapter.context, BucketHomeFragmentActivity.class);
        adapter.app.appState.pickOrderId = String.valueOf(v.getTag());
        adapter.app.getAppState().pickImageType = "ruku";
        adapter.app.appState.pickDone = false;
        adapter.context.startActivity(intent);
    }
}
