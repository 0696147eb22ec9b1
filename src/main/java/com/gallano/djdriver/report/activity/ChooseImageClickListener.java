/*
 * Opens BucketHomeFragmentActivity to pick images for the current order. Before starting it, it
 * writes three fields of the shared app state: pick mode on, the order id as pickOrderId, and
 * pickDone cleared.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.view.View;

import com.lordavex.BucketHomeFragmentActivity;

class ChooseImageClickListener implements android.view.View.OnClickListener {
    final SelfReportCheckOutAct activity;

    ChooseImageClickListener(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void onClick(View v) {
        activity.app.appState.pickMode = true;
        // All three state fields are set before startActivity, so they hold their new values when
        // the picker opens.
        Intent intent = new Intent(activity.context, BucketHomeFragmentActivity.class);
        activity.app.appState.pickOrderId = String.valueOf(activity.order.orderId);
        activity.app.appState.pickDone = false;
        activity.context.startActivity(intent);
    }
}
