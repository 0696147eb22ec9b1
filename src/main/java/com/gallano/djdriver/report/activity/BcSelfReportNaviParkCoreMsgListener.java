/*
 * Result listener for park-navigation requests whose onCoreMsg is empty, so every server reply it
 * receives is dropped.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class BcSelfReportNaviParkCoreMsgListener implements ResultListener {

    final BcSelfReportNaviParkAct activity;

    BcSelfReportNaviParkCoreMsgListener(BcSelfReportNaviParkAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCoreMsg(ResultData result) {
    }
}
