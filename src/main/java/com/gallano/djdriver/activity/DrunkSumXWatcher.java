/*
 * Keeps totalFeeEt equal to the watched field plus waitFeeEt, with one decimal place.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DrunkSumXWatcher implements TextWatcher {
    
    final OrderReportDrunk drunkReport;
    
    DrunkSumXWatcher(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @Override
    @SuppressWarnings("boxing")
    public void afterTextChanged(final Editable s) {
        // parseFee turns empty or non-numeric text into 0. So "50" with a waitFeeEt of "abc" still
        // shows "50.0", unlike DrunkSumYWatcher, which keeps the old total.
        final double x = FeeTotalWatcher.parseFee(s.toString());
        final double y = FeeTotalWatcher.parseFee(drunkReport.waitFeeEt.getText().toString());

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
