/*
 * When the reservation time field gains focus, shows the date-time popup at the bottom of the root
 * layout, preset with the field's text and bound to that field, and hides the soft keyboard.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.gallano.djmb.R;

class StartFocusListener implements View.OnFocusChangeListener {

	final ZsSelfReportStartAct activity;

	StartFocusListener(ZsSelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the reservation field is handled; focus loss and focus on other views do nothing.
		switch (v.getId()) {
		case R.id.self_start_reserve_time_et:
			if (hasFocus) {
				Log.e(activity.logTag, "onFocusChange");
				activity.timeWidget.setTitle("预约出发时间");
				activity.timeWidget.setDateTime(activity.reserveTimeEdit.getText()
						.toString());
				activity.timeWidget.setTargetEdit(activity.reserveTimeEdit);
				activity.timeWidget.showAtLocation(activity.rootLayout, Gravity.BOTTOM,
						0, 0);
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2); 
			}
		}
	}
	
	
}
