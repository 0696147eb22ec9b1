/*
 * Clears the pai-jian navigation flag in SelfReportStore and starts the pai-jian confirmation
 * screen. It then cancels this screen's position task and timer so that track polling stops, and
 * finishes this screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.SelfReportStore;

class ToPaiJianClickListener implements DialogInterface.OnClickListener{
	final ZsSelfReportPaiJianNaviAct activity;
	
	ToPaiJianClickListener(final ZsSelfReportPaiJianNaviAct activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
        SelfReportStore.setPaiJianNavi(activity.context, false);
        Intent intent = new Intent(activity.context, ZsSelfReportPaiJianAct.class);
        activity.startActivity(intent);
        
        // Cancelling sits in a try block so a failure there still lets finish() run.
        try{
            if(activity.positionTask != null){
            	activity.positionTask.cancel();
            }
            if(activity.positionTimer != null){
            	activity.positionTimer.cancel();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
        activity.finish();
	}
}
