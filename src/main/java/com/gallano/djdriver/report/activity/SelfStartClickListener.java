/*
 * A click listener for SelfReportStartAct that dispatches on view id. StartFocusChangeListener
 * opens the same popup on focus, so the reserve-time field reacts to both a tap and focus.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.gallano.djmb.R;

class SelfStartClickListener implements View.OnClickListener {

	final SelfReportStartAct activity;

	SelfStartClickListener(SelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The reserve-time field opens the date-time popup instead of the keyboard; the report
		// button asks to confirm the start.
		switch (v.getId()) {
		case R.id.self_start_reserve_time_et:
			Log.e(activity.tag, "mClickListener");
			activity.timePicker.setTitle("预约出发时间");
			// Seeds the popup with the field's current text and points it at reserveTimeEdit for
			// its result.
			activity.timePicker.setDateTime(activity.reserveTimeEdit.getText().toString());
			activity.timePicker.setTargetEdit(activity.reserveTimeEdit);
			activity.timePicker.showAtLocation(activity.rootLayout, Gravity.BOTTOM, 0, 0);
			// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
			break;
		case R.id.self_start_report_btn:
			activity.confirmStart();
			break;
		// Back closes the screen without saving or sending anything.
		case R.id.self_start_back_btn:
			activity.finish();
			break;
		}
	}
}
