/*
 * DateTimePopup listener whose submit and cancel callbacks both do nothing, so picking or
 * dismissing a time triggers no extra work here.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.widget.DateTimePopup;

class StartPickerListener implements DateTimePopup.DateTimeListener {

	final ZsSelfReportStartAct activity;

	StartPickerListener(ZsSelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onSubmit(DateTimePopup widget) {
	}

	@Override
	public void onCancel(DateTimePopup dateTimePopup) {
	}

}
