/*
 * Result listener with an empty callback, so replies to requests made through it are dropped
 * without any action.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;

class EmptyCoreMsgListener implements com.app.net.api.ResultListener{
	final ZsSelfReportNaviPreAct activity;
	
	EmptyCoreMsgListener(final ZsSelfReportNaviPreAct activity){
		this.activity = activity;
	}
	
	@Override
	public void onCoreMsg(ResultData result) {
		
	}
}
