/*
 * When the reservation time field gains focus, opens the same date-time popup that
 * ReturnCarStartClickListener opens on a click, so the picker appears on focus as well as on
 * click.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.gallano.djmb.R;

/*
 * 预约时间输入框的焦点变化监听器。
 */
class ReturnCarStartFocusListener implements View.OnFocusChangeListener {

	final BcSelfReportReturnCarStartAct activity;
	ReturnCarStartFocusListener(BcSelfReportReturnCarStartAct act) {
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
			// Losing focus does nothing; on gaining focus the popup is seeded with the field's
			// current text, shown at the bottom of rootLayout, and the soft keyboard is hidden.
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
