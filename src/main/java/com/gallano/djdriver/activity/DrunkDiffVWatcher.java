/*
 * Keeps mileageEt equal to endMileEt minus the watched field after each edit, with one decimal
 * place, and treats an empty field as 0.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DrunkDiffVWatcher implements TextWatcher {
    
    final OrderReportDrunk drunkReport;
    
    DrunkDiffVWatcher(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @Override
    @SuppressWarnings("boxing")
    public void afterTextChanged(final Editable s) {
        try {
            final double v = !s.toString().equals("") ? Double
                    .parseDouble(s.toString()) : 0;
            final double u = !drunkReport.endMileEt.getText().toString().equals("") ? Double
                    .parseDouble(drunkReport.endMileEt.getText().toString()) : 0;

            // The operands run end minus watched: an endMileEt of "230.5" and a watched value of
            // "200" give "30.5". An empty endMileEt gives a negative mileage, such as "-200.0".
            drunkReport.mileageEt.setText(String.format("%.1f", u - v));
        } catch (final NumberFormatException e) {
            // partial input such as "." is not yet a number; keep the last value
        }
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
