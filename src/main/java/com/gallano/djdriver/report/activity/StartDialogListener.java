/*
 * DateTimePopup callback for the start page whose submit and cancel hooks both have empty bodies,
 * so choosing or dismissing a value changes nothing.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.widget.DateTimePopup;

/** No-op popup callback. */
class StartDialogListener implements DateTimePopup.DateTimeListener {
	final BcSelfReportReturnCarStartAct activity;

	StartDialogListener(BcSelfReportReturnCarStartAct activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(DateTimePopup popup) {
	}

	@Override
	public void onCancel(DateTimePopup popup) {
	}
}
