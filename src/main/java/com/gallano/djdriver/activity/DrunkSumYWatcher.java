/*
 * Keeps totalFeeEt equal to originFeeEt plus the watched field, with one decimal place.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DrunkSumYWatcher implements TextWatcher {
    
    final OrderReportDrunk drunkReport;
    
    DrunkSumYWatcher(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @Override
    @SuppressWarnings("boxing")
    public void afterTextChanged(final Editable s) {
        final double x;
        final double y;
        // Empty text counts as 0, but text in either field that is not a number returns early.
        // Typing "." therefore leaves the previous total showing.
        try {
            x = !drunkReport.originFeeEt.getText().toString().equals("") ? Double
                    .parseDouble(drunkReport.originFeeEt.getText().toString()) : 0;
            y = !s.toString().equals("") ? Double
                    .parseDouble(s.toString()) : 0;
        } catch (final NumberFormatException e) {
            return;
        }

        // For example, an originFeeEt of "30" and a watched value of "12.5" give "42.5".
        drunkReport.totalFeeEt.setText(String.format("%.1f", x + y));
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
