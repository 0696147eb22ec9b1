/*
 * Opens the shared date-time popup when a time field of OrderReport gains focus. It takes the same
 * steps as ReportClickListener does for a click: it sets the title, the current text and the
 * target field, shows the popup at the bottom of the root layout and hides the keyboard.
 */
package com.gallano.djdriver.activity;

import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gallano.djmb.R;

class TimeFieldFocusListener implements View.OnFocusChangeListener {
    final OrderReport report;

    TimeFieldFocusListener(OrderReport report) {
        this.report = report;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        switch (view.getId()) {
            case R.id.reserve_time_et:
                // Losing focus does nothing, so moving away from a field does not close a popup
                // that is already open.
                if (hasFocus) {
                    report.submitPanel.setTitle("预约时间");
                    report.submitPanel.setDateTime(report.reserveTimeEt.getText().toString());
                    report.submitPanel.setTargetEdit(report.reserveTimeEt);
                    report.submitPanel.showAtLocation(report.rootLl, Gravity.BOTTOM, 0, 0);
                    // The keyboard is hidden through the window of the view that now has focus.
                    report.inputMethodManager.hideSoftInputFromWindow(
                            report.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;

            case R.id.start_time_et:
                if (hasFocus) {
                    report.submitPanel.setTitle("出发时间");
                    report.submitPanel.setDateTime(report.startTimeEt.getText().toString());
                    // The popup is shown before its target is set here, the reverse of the other
                    // cases. DateTimeSelectListener reads getTargetEdit only when the popup is
                    // submitted, which happens after this.
                    report.submitPanel.showAtLocation(report.rootLl, Gravity.BOTTOM, 0, 0);
                    report.submitPanel.setTargetEdit(report.startTimeEt);
                    report.inputMethodManager.hideSoftInputFromWindow(
                            report.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;

            case R.id.end_time_et:
                if (hasFocus) {
                    report.submitPanel.setTitle("到达时间");
                    report.submitPanel.setDateTime(report.endTimeEt.getText().toString());
                    report.submitPanel.setTargetEdit(report.endTimeEt);
                    report.submitPanel.showAtLocation(report.rootLl, Gravity.BOTTOM, 0, 0);
                    report.inputMethodManager.hideSoftInputFromWindow(
                            report.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            // Other views that share this listener are ignored.
            default:
                break;
        }
    }
}
