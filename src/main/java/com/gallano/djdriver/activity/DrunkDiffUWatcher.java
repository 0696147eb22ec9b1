/*
 * Keeps mileageEt equal to the watched field minus startMileEt after each edit, with one decimal
 * place.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DrunkDiffUWatcher implements TextWatcher {

    final OrderReportDrunk drunkReport;
    
    DrunkDiffUWatcher(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @Override
    @SuppressWarnings("boxing")
    public void afterTextChanged(final Editable s) {
        final double u;
        final double v;
        // Empty text counts as 0. Text in either field that is not a number returns early and
        // leaves the mileage as it was.
        try {
            u = !s.toString().equals("") ? Double
                    .parseDouble(s.toString()) : 0;
            v = !drunkReport.startMileEt.getText().toString().equals("") ? Double
                    .parseDouble(drunkReport.startMileEt.getText().toString()) : 0;
        } catch (final NumberFormatException e) {
            return;
        }

        // The "%.1f" format also hides floating-point error: 152.3 minus 140 gives
        // 12.300000000000011, shown as "12.3". A start above the end shows a negative value.
        drunkReport.mileageEt.setText(String.format("%.1f", u - v));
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
