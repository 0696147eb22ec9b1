/*
 * Result listener for the pai-jian navigation screen whose callback is empty, so every reply sent
 * to it is dropped.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;

class PaiJianEmptyCoreMsgListener implements com.app.net.api.ResultListener{
	final ZsSelfReportPaiJianNaviAct activity;
	
	PaiJianEmptyCoreMsgListener(final ZsSelfReportPaiJianNaviAct activity){
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result) {
	}
}
