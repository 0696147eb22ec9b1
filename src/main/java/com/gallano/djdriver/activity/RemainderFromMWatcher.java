/*
 * Keeps mileageEt of OrderReport equal to endMileEt minus the watched field, with one decimal
 * place.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RemainderFromMWatcher implements TextWatcher {
    
    final OrderReport report;

    RemainderFromMWatcher(final OrderReport report) {
        this.report = report;
    }

    @Override
    @SuppressWarnings("boxing")
    public void afterTextChanged(final Editable s) {
        // An empty field counts as 0; text that is not yet a number leaves the mileage as it is.
        final double m;
        final double r;
        try {
            m = !s.toString().equals("") ? Double
                    .parseDouble(s.toString()) : 0;
            r = !report.endMileEt.getText().toString().equals("") ? Double
                    .parseDouble(report.endMileEt.getText().toString()) : 0;
        } catch (final NumberFormatException e) {
            return;
        }

        // Unlike the companion watcher, the watched value is subtracted here. An endMileEt of
        // "230.5" and a watched value of "200" give "30.5", and an empty endMileEt makes the
        // result negative.
        report.mileageEt.setText(String.format("%.1f", r - m));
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
