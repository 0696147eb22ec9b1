/*
 * Result listener whose onCoreMsg ignores every reply, so requests given it trigger no follow-up
 * action.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/** 空回调占位 */
class NoOpListener implements ResultListener {
    final SelfReportNaviPreAct owner;
    NoOpListener(SelfReportNaviPreAct o) { owner = o; }
    @Override
    public void onCoreMsg(ResultData result) {}
}
