/*
 * Starts the bucket image picker for the order whose id is the clicked view's tag, after recording
 * the pick request in the app-wide appState.
 */
package com.gallano.djdriver.adapter;

import android.content.Intent;
import android.view.View;

import com.lordavex.BucketHomeFragmentActivity;

/**
 * Single-image chooser. Sets pickImageType nowhere, so any earlier pickImageType in appState stays.
 */
class ImgChooseListener implements View.OnClickListener {
    final OrderListAdapter2 adapter;

    ImgChooseListener(OrderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.app.appState.pickMode = true;
        Intent intent = new Intent(adapter.context, BucketHomeFragmentActivity.class);
        // String.valueOf turns a null tag into the text "null" rather than failing.
        adapter.app.appState.pickOrderId = String.valueOf(v.getTag());
        // pickDone is cleared before launch, so it starts false for every new pick request.
        adapter.app.appState.pickDone = false;
        adapter.context.startActivity(intent);
    }
}
