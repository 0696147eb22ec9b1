/*
 * Dialog button handler that clears the self-reporting flag in TrackStore and then closes the
 * pai-jian screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

import com.gallano.djdriver.util.TrackStore;

class ClearFlagFinishListener implements DialogInterface.OnClickListener{
	final ZsSelfReportPaiJianAct activity;
	
	ClearFlagFinishListener(final ZsSelfReportPaiJianAct activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		TrackStore.setSelfReporting(activity.context, false);
		activity.finish();
	}
}
