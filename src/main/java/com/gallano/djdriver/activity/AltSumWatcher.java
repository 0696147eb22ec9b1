/*
 * Keeps the total fee view equal to the typed amount plus the origin fee input, recomputing on
 * every edit of the watched field and writing the sum with one decimal place.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AltSumWatcher implements TextWatcher {
    final OrderReportRDrunk activity;

    AltSumWatcher(OrderReportRDrunk activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            // Empty text counts as 0.0, so clearing the field leaves the total equal to the origin
            // fee alone; e.g. "12.5" with an origin fee of "30" shows "42.5".
            double d = !editable.toString().equals("") ? Double.parseDouble(editable.toString()) : 0.0D;
            double d1 = !activity.originFeeInput.getText().toString().equals("") ? Double.parseDouble(activity.originFeeInput
                            .getText().toString()) : 0.0D;
            activity.totalFeeView.setText(String.format("%.1f", new Object[] {
                Double.valueOf(d + d1)
            }));
        } catch (NumberFormatException e) {
            // partial entry such as "." or "-": keep the current total
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
