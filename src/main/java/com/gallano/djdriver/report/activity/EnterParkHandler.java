/*
 * Handler for the enter-park screen: message 8 binds the views and then initializes them, in that
 * order, and any other code is ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class EnterParkHandler extends Handler{
	final BcSelfReportEnterParkAct activity;
	EnterParkHandler(BcSelfReportEnterParkAct activity){
		super();
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case 8:
        	activity.bindViews();
            activity.initViews();
            break;
        }
    }
}
