/*
 * Order reply handler: only status 200 leads to the device clock being checked against the server
 * time in the result, and other statuses are ignored.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;

class OrderReplyListener implements com.app.net.api.ResultListener{
	final BaseActivity2 activity;
	
	OrderReplyListener(final BaseActivity2 activity){
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result) {
        if(result.statusCode == 200){
            activity.checkSystemTime(result.time);
        }
	}
}
