package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps totalFeeTv equal to the watched field plus waitFeeEt, shown with one decimal place.
 */
class TollTotalWatcher implements TextWatcher {
    
    final OrderReport report;

    TollTotalWatcher(final OrderReport report) {
        this.report = report;
    }

    @Override
    @SuppressWarnings("boxing")
    public void afterTextChanged(final Editable s) {
        // An empty or non-numeric field counts as 0. For example, 8 and 20 give "28.0".
        final double toll = FeeTotalWatcher.parseFee(s.toString());
        final double feeTotal = FeeTotalWatcher.parseFee(report.waitFeeEt.getText().toString());

        report.totalFeeTv.setText(String.format("%.1f", toll + feeTotal));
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
