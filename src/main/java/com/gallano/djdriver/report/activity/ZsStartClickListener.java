/*
 * A click listener for ZsSelfReportStartAct that dispatches on view id. Back closes the screen,
 * report asks to confirm the start, and the reserve-time field shows timeWidget at the bottom of
 * rootLayout.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.gallano.djmb.R;

class ZsStartClickListener implements View.OnClickListener {

	final ZsSelfReportStartAct activity;

	ZsStartClickListener(ZsSelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The reserve-time field opens the date-time popup instead of the keyboard.
		switch (v.getId()) {
		case R.id.self_start_back_btn:
			activity.finish();
			break;
		case R.id.self_start_report_btn:
			activity.confirmStart();
			
			break;
		case R.id.self_start_reserve_time_et:
			Log.e(activity.logTag, "mClickListener");
			activity.timeWidget.setTitle("预约出发时间");
			// The popup starts from the field's current text and writes back into it.
			activity.timeWidget.setDateTime(activity.reserveTimeEdit
					.getText().toString());
			activity.timeWidget.setTargetEdit(activity.reserveTimeEdit);
			activity.timeWidget.showAtLocation(activity.rootLayout, Gravity.BOTTOM,
					0, 0);
			// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2); 
			break;
		// Other ids are ignored.
		default:
			break;
		}
	}
}
