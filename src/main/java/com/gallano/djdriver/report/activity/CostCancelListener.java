/*
 * When the attached dialog is cancelled, it sets the activity's ready flag to true; CostSaveTask
 * clears the same flag when a save starts.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class CostCancelListener  implements DialogInterface.OnCancelListener {
    final SelfReportCostAct activity;

    CostCancelListener(SelfReportCostAct selfreportcostact) {
        activity = selfreportcostact;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    	
    	activity.ready = true;
    }

}
