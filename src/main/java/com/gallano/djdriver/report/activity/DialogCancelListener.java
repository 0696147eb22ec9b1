/*
 * On cancel of the dialog, it sets the activity's loaded flag. EditOrderStatusListener then drops
 * results until EditOrderSubmitRunnable clears the flag again.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final SelfReportCostEDJAct activity;

    DialogCancelListener(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void onCancel(DialogInterface dialog) {
        activity.loaded = true;
	}
	
}
