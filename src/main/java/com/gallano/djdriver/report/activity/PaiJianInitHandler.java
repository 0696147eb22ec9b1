/*
 * On message 8 it binds the pai-jian navigation views, shows any remark inline and as a dialog,
 * and only then sets the static remarkLoaded flag.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class PaiJianInitHandler extends Handler{
	final ZsSelfReportPaiJianNaviAct activity;
	
	PaiJianInitHandler(final ZsSelfReportPaiJianNaviAct activity){
		super();
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case 8:
        	activity.bindViews();
            activity.showRemarkIfAny();
            activity.showRemarkDialog();
        	ZsSelfReportPaiJianNaviAct.remarkLoaded = true;
            break;
        }
    }
}
