package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class NaviClickListener2 implements View.OnClickListener{
	final ZsSelfReportNaviPreAct activity;
	
	NaviClickListener2(final ZsSelfReportNaviPreAct activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The navigation view shows the map chooser and the start button confirms arrival.
		switch (v.getId()) {
		case R.id.navi_v:		
			activity.showMapChooser();
			break;
			
		case R.id.start_btn:
			activity.confirmArrival();			
			break;
		}
	}
}
