/*
 * Date-time popup listener whose submit and cancel callbacks are both empty, so closing the popup
 * either way triggers no action here.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.widget.DateTimePopup;

class SelfReportStartPopupListener implements DateTimePopup.DateTimeListener {

	@SuppressWarnings("unused")
	final BcSelfReportStartAct activity;
	SelfReportStartPopupListener(BcSelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onSubmit(DateTimePopup popup) {
		
	}

	@Override
	public void onCancel(DateTimePopup popup) {
		
	}
}
