/*
 * Recomputes the wait minutes of OrderReport after the date-time popup is submitted for the
 * reservation or start field, reading the current text of both fields.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.widget.DateTimePopup;
import com.gallano.djdriver.widget.DateTimePopup.DateTimeListener;

class DateTimeSelectListener implements DateTimeListener {
    final OrderReport report;

    DateTimeSelectListener(final OrderReport report) {
        this.report = report;
    }

    @Override
    public void onCancel(final DateTimePopup popupWindow) {}

    @Override
    public void onSubmit(final DateTimePopup popupWindow) {
        // Compares by identity with the popup's target field. Both branches pass the same pair,
        // and a submit for the end-time field or a cancel changes nothing.
        if (popupWindow.getTargetEdit() == report.reserveTimeEt) {
            report.updateWaitMinute(report.reserveTimeEt.getText().toString(),
                    report.startTimeEt.getText().toString());
        } else if (popupWindow.getTargetEdit() == report.startTimeEt) {
            report.updateWaitMinute(report.reserveTimeEt.getText().toString(),
                    report.startTimeEt.getText().toString());
        }

    }
}
