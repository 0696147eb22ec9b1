/*
 * Keeps mileageEt of OrderReport equal to the watched field minus startMileEt, with one decimal
 * place.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RemainderFromKWatcher implements TextWatcher {
    
    final OrderReport report;

    RemainderFromKWatcher(final OrderReport report) {
        this.report = report;
    }

    @Override
    @SuppressWarnings("boxing")
    public void afterTextChanged(final Editable s) {
        // An empty field counts as 0; text that is not yet a number leaves the mileage as it is.
        final double m;
        final double k;
        try {
            m = !s.toString().equals("") ? Double
                    .parseDouble(s.toString()) : 0;
            k = !report.startMileEt.getText().toString().equals("") ? Double
                    .parseDouble(report.startMileEt.getText().toString()) : 0;
        } catch (final NumberFormatException e) {
            return;
        }

        // For example, a watched value of "152.3" and a startMileEt of "140" give "12.3", and the
        // format hides the raw 12.300000000000011. An empty watched field with a start of 50 gives
        // "-50.0".
        report.mileageEt.setText(String.format("%.1f", m - k));
    }

    @Override
    public void beforeTextChanged(final CharSequence s,
            final int start,
            final int count,
            final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s,
            final int start,
            final int before,
            final int count) {
    }

}
