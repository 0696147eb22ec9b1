/*
 * Asks for confirmation in a modal dialog when the cost screen is clicked; only the positive
 * button does anything, through a ReturnCarDialogOkListener built with this listener.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.view.View;

class BcSelfReportCostActClickListener implements View.OnClickListener {

    final BcSelfReportCostAct activity;

    BcSelfReportCostActClickListener(BcSelfReportCostAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancel is given a null listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认已完成结算？")
                .setPositiveButton("确定", new ReturnCarDialogOkListener(this))
                .setNegativeButton("取消", null).show();
    }
}
