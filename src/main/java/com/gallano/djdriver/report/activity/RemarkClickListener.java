/*
 * On tap, shows the order remark dialog once the static remarkLoaded flag is true; until then it
 * only shows a short toast asking the driver to wait.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.widget.Toast;

class RemarkClickListener implements View.OnClickListener {
	final ReportBaseActivity activity;
	RemarkClickListener(ReportBaseActivity act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		if(ReportBaseActivity.remarkLoaded) {
			activity.showNoticeDialog();
		} else {
			Toast.makeText(activity.context, "备注加载中，请稍候", Toast.LENGTH_SHORT).show();
		}
	}
}
