/*
 * Result listener with an empty onCoreMsg, so any response passed to it, success or failure, is
 * discarded.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class NaviNoopListener implements ResultListener {
    final BcSelfReportReturnCarNaviAct activity;

    NaviNoopListener(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
    }
}
