/*
 * Handles a tap on the phone label by opening the dial prompt for the first primary item's number
 * when primaryItems has entries, and otherwise for the order's own mobile number.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.model.DriverUtils;

class PhoneClickListener implements View.OnClickListener {
	final ReportBaseActivity activity;
	PhoneClickListener(ReportBaseActivity act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		if(activity.order.primaryItems != null && !activity.order.primaryItems.isEmpty()){
			DriverUtils.showDialPrompt(activity.context, activity.order.primaryItems.get(0).mobile);
		}else{
			DriverUtils.showDialPrompt(activity.context, activity.order.mobile);
		}
	}
}
