/*
 * On message 8 it binds the navigation screen's views, shows the remark inline and as a dialog,
 * and only then sets the static remarkLoaded flag.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class NaviInitHandler extends Handler{
	final ZsSelfReportNaviPreAct activity;
	
	NaviInitHandler(final ZsSelfReportNaviPreAct activity){
		super();
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case 8:
        	activity.bindViews();
            activity.showRemark();
            activity.showRemarkDialog();
        	ZsSelfReportNaviPreAct.remarkLoaded = true;
            break;
        }
    }
}
