package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.model.DriverUtils;

class PhoneClickListener2 implements View.OnClickListener{
	final BaseActivity2 activity;
	
	PhoneClickListener2(final BaseActivity2 activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
    	// Dials the first primaryItems phone when that list exists and is not empty, otherwise
    	// the order's own mobile.
    	if(activity.order.primaryItems != null && !activity.order.primaryItems.isEmpty()){
    		DriverUtils.showDialPrompt(activity.context, activity.order.primaryItems.get(0).mobile);
    	}else{
    		DriverUtils.showDialPrompt(activity.context, activity.order.mobile);
    	}
    }
}
