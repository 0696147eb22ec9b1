/*
 * An empty DateTimePopup listener for SelfReportStartAct. Submit and cancel both leave the
 * activity untouched.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.widget.DateTimePopup;

class StartPopupListener implements DateTimePopup.DateTimeListener {

	final SelfReportStartAct activity;

	StartPopupListener(SelfReportStartAct act) {
		activity = act;
	}

	// The popup writes the chosen time into reserveTimeEdit itself; nothing more is done here.
	@Override
	public void onSubmit(DateTimePopup popup) {
	}

	@Override
	public void onCancel(DateTimePopup popup) {
	}
}
