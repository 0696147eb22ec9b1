/*
 * Runs on the UI thread after a fare query. It shows the first three modeConfig tags as "+N元"
 * labels, fills the mode labels, writes a remark built from the distance, overtime and waiting
 * fees in modeOptions, and dismisses the progress dialog.
 */
package com.gallano.djdriver.rules.fragment;

class UpdateFareUiTask implements Runnable {
    final QueryResponseListener owner;

    UpdateFareUiTask(QueryResponseListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.defaultLabel1.setText("+" + owner.owner.modeConfig.tags[0] + "元");
        owner.owner.defaultLabel3.setText("+" + owner.owner.modeConfig.tags[1] + "元");
        owner.owner.defaultLabel5.setText("+" + owner.owner.modeConfig.tags[2] + "元");
        owner.owner.fillModeLabels();
        owner.owner.remarkView.setText("里程起步价含" + owner.owner.modeOptions.fareDetail.qbDistance + "公里,之后每超过" + owner.owner.modeOptions.fareDetail.distancePlus + "公里加收"
                + owner.owner.modeOptions.fareDetail.plus + "元,每满" + owner.owner.modeOptions.fareDetail.waitMinute + "分钟收取等候费"
                + owner.owner.modeOptions.fareDetail.waitFee + "元。");
        owner.owner.progressDialog.dismiss();
        // A matching mode is selected only when a template is loaded; selectModeFour runs
        // afterwards in every case.
        if (owner.owner.currentTemplate != null) {
            owner.owner.selectMatchingMode();
        }
        owner.owner.selectModeFour();
    }
}
