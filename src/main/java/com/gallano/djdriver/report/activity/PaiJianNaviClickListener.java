package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class PaiJianNaviClickListener implements View.OnClickListener{
	final ZsSelfReportPaiJianNaviAct activity;
	
	PaiJianNaviClickListener(final ZsSelfReportPaiJianNaviAct activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The navigation view shows the map chooser and the start button confirms arrival.
		case R.id.navi_v:		
			activity.showMapChooser();
			break;
			
		case R.id.start_btn:
			activity.confirmArrival();			
			break;
		}
	}
}
