/*
 * Cancel handler for a dialog on the order report screen; cancelling sets submitting to true, the
 * opposite of the false that ReportClickListener2 sets when a report starts.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class ReportCancelListener2 implements DialogInterface.OnCancelListener {
    final OrderReportRDrunk activity;

    ReportCancelListener2(OrderReportRDrunk activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        activity.submitting = true;
    }
}
