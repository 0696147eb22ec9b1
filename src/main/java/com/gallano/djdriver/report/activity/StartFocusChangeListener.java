/*
 * Opens SelfReportStartAct's date-time popup when the reserve-time field gains focus. This mirrors
 * SelfStartClickListener's branch, so focus as well as a tap reaches the picker.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.gallano.djmb.R;

class StartFocusChangeListener implements View.OnFocusChangeListener {

	final SelfReportStartAct activity;

	StartFocusChangeListener(SelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus on the reserve-time field opens the popup.
		if (v.getId() == R.id.self_start_reserve_time_et && hasFocus) {
			Log.e(activity.tag, "onFocusChange");
			activity.timePicker.setTitle("预约出发时间");
			activity.timePicker.setDateTime(activity.reserveTimeEdit.getText().toString());
			activity.timePicker.setTargetEdit(activity.reserveTimeEdit);
			activity.timePicker.showAtLocation(activity.rootLayout, Gravity.BOTTOM, 0, 0);
			// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard that was forced open
			// stays open.
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
		}
	}
}
