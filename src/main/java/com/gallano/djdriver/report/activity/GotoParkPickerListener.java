/*
 * Date-time popup callbacks for the go-to-park screen; submit and cancel both have empty bodies,
 * so picking or dismissing a time triggers no action here.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.widget.DateTimePopup;

class GotoParkPickerListener implements DateTimePopup.DateTimeListener {
    final BcSelfReportReturnCarGotoParkAct activity;

    GotoParkPickerListener(BcSelfReportReturnCarGotoParkAct bcSelfReportReturnCarGotoParkAct) {
        this.activity = bcSelfReportReturnCarGotoParkAct;
    }

    @Override
    public void onSubmit(DateTimePopup dateTimePopup) {
    }

    @Override
    public void onCancel(DateTimePopup dateTimePopup) {
    }
}
