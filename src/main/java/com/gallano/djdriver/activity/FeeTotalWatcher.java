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
        // An empty field counts as 0, and other non-numeric text throws NumberFormatException. For
        // example, 12 and 30.5 give "42.5".
        final double feeA = !s.toString().equals("")
                ? Double.parseDouble(s.toString()) : 0;
        final double feeB = !report.originFeeEt.getText().toString().equals("")
                        ? Double.parseDouble(report.originFeeEt.getText().toString()) : 0;

        report.totalFeeTv.setText(String.format("%.1f", feeA + feeB));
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
