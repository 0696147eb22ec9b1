/*
 * On what 8, rebuilds the return-car navigation screen's views, shows any remark and the remark
 * dialog, and then sets the static remarkLoaded flag. Other codes are ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class NaviRefreshHandler extends Handler {
    final BcSelfReportReturnCarNaviAct activity;

    NaviRefreshHandler(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 8:
                this.activity.bindViews();
                this.activity.showRemarkIfAny();
                this.activity.showRemarkDialog();
                // The flag is static, so it outlives this activity instance within the process.
                BcSelfReportReturnCarNaviAct.remarkLoaded = true;
                break;
            default:
                break;
        }
    }
}
