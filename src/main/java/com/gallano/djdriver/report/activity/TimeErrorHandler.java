/*
 * Handler that shows the clock-error dialog for message 3001 on the thread it was created on and
 * ignores other codes.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;

class TimeErrorHandler extends Handler{
	
	final BaseActivity2 activity;
	TimeErrorHandler(BaseActivity2 activity){
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 3001:
			activity.showTimeErrorDialog(msg);
			break;
		}
	}
}
