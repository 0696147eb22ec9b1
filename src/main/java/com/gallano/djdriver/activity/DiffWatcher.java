/*
 * Fills the mileage field with the typed value minus the start mileage input, formatted to one
 * decimal place, whenever the watched field changes.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DiffWatcher implements TextWatcher {
    final OrderReportRDrunk activity;

    DiffWatcher(OrderReportRDrunk activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        double d;
        double d1;
        try {
            // Empty text counts as 0.0; text that does not parse, such as "." while typing,
            // returns early and leaves the mileage unchanged.
            d = !editable.toString().equals("") ? Double.parseDouble(editable.toString()) : 0.0D;
            d1 = !activity.startMileInput.getText().toString().equals("") ? Double.parseDouble(activity.startMileInput
                            .getText().toString()) : 0.0D;
        } catch (NumberFormatException e) {
            return;
        }
        // The result can be negative; e.g. 120 typed against a start of 150 writes "-30.0".
        activity.mileageInput.setText(String.format("%.1f", new Object[] {
            Double.valueOf(d - d1)
        }));
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
