/*
 * Fills the mileage field with the end mileage input minus the typed value, the mirror of
 * DiffWatcher, formatted to one decimal place on each change.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ReverseDiffWatcher implements TextWatcher {
    final OrderReportRDrunk activity;

    ReverseDiffWatcher(OrderReportRDrunk activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        double d;
        double d1;
        try {
            // Empty text counts as 0.0, and unparseable text returns without touching the mileage;
            // e.g. 150 typed with an end of 180 gives "30.0", and an empty end gives "-150.0".
            d = !editable.toString().equals("") ? Double.parseDouble(editable.toString()) : 0.0D;
            d1 = !activity.endMileInput.getText().toString().equals("") ? Double.parseDouble(activity.endMileInput
                            .getText().toString()) : 0.0D;
        } catch (NumberFormatException e) {
            return;
        }
        activity.mileageInput.setText(String.format("%.1f", new Object[] {
            Double.valueOf(d1 - d)
        }));
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
