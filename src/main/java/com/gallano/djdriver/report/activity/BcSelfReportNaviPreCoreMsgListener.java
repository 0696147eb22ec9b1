/*
 * Result listener for pre-navigation requests whose onCoreMsg is empty, so each server reply it
 * gets is dropped.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class BcSelfReportNaviPreCoreMsgListener implements ResultListener {

    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreCoreMsgListener(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCoreMsg(ResultData result) {
    }
}
