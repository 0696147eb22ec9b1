/*
 * Reply target for requests whose outcome the navi-park page does not act on. Every result,
 * success or failure, is dropped unread.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/** Result listener that ignores the reply. */
class ReturnCarNoopCoreListener implements ResultListener {
	final BcSelfReportReturnCarNaviParkAct activity;

	ReturnCarNoopCoreListener(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result) {
	}
}
