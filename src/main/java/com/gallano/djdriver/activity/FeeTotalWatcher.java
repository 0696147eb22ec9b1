package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps totalFeeTv equal to the watched field plus originFeeEt, shown with one decimal place.
 */
class FeeTotalWatcher implements TextWatcher {
    final OrderReport report;
    
    FeeTotalWatcher(final OrderReport report) {
        this.report = report;
    }

    @Override
    @SuppressWarnings("boxing")
    public void afterTextChanged(final Editable s) {
        // An empty or non-numeric field counts as 0. For example, 12 and 30.5 give "42.5".
        final double feeA = parseFee(s.toString());
        final double feeB = parseFee(report.originFeeEt.getText().toString());

        report.totalFeeTv.setText(String.format("%.1f", feeA + feeB));
    }

    /** An empty or non-numeric field counts as 0. */
    static double parseFee(final String text) {
        try {
            return !text.equals("") ? Double.parseDouble(text) : 0;
        } catch (final NumberFormatException e) {
            return 0;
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
