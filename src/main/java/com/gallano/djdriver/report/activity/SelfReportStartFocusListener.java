/*
 * When the reservation field gains focus, opens the date-time popup for the reserved start time,
 * matching what SelfReportStartClickListener does on a click.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.gallano.djmb.R;

/*
 * 预约时间输入框的焦点变化监听器。
 */
class SelfReportStartFocusListener implements View.OnFocusChangeListener {

	final BcSelfReportStartAct activity;
	SelfReportStartFocusListener(BcSelfReportStartAct act) {
		activity = act;
	}

	/*
	 * 处理焦点变化事件
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.self_start_reserve_time_et:  //预约时间输入框获得焦点
		{
			// Focus loss and other view ids are ignored; on focus the popup is seeded from the
			// field text, shown at the bottom of rootLayout, and the soft keyboard is hidden.
			if (hasFocus) {
				Log.e(activity.simpleName,"onFocusChange");
				activity.menuView.setTitle("预约出发时间");
				activity.menuView.setDateTime(activity.reserveTimeEdit.getText().toString());
				activity.menuView.setTargetEdit(activity.reserveTimeEdit);
				activity.menuView.showAtLocation(activity.rootLayout, Gravity.BOTTOM, 0, 0);
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
			}
		}
			break;
		default:
			break;
		}
	}
}
