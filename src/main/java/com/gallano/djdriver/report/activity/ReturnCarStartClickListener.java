/*
 * Click handler for the return-car start screen: the reservation time field opens the date-time
 * popup, the report button calls confirmStart, and the back button closes the screen. Other view
 * ids do nothing.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.gallano.djmb.R;

/*
 * 出发页主要按钮的点击事件监听器。
 */
class ReturnCarStartClickListener implements View.OnClickListener {

	final BcSelfReportReturnCarStartAct activity;
	ReturnCarStartClickListener(BcSelfReportReturnCarStartAct act) {
		activity = act;
	}

	/*
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.self_start_reserve_time_et:  //点击预约时间按钮
		{
			Log.e(activity.simpleName,"mClickListener");
			// The popup is seeded with the field's current text and given reserveTimeEdit as its
			// target, then shown at the bottom of rootLayout while the soft keyboard is hidden.
			activity.menuView.setTitle("预约出发时间");
			activity.menuView.setDateTime(activity.reserveTimeEdit.getText().toString());
			activity.menuView.setTargetEdit(activity.reserveTimeEdit);
			activity.menuView.showAtLocation(activity.rootLayout, Gravity.BOTTOM, 0, 0);
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
		}
			break;
		case R.id.self_start_report_btn: // 点击提交按钮
			activity.confirmStart();
			break;
		case R.id.self_start_back_btn:
			activity.finish();
			break;
		}
	}
}
