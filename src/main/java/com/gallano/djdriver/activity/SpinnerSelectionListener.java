/*
 * Copies the spinner choices for transmission and car type into the order of OrderReport.
 */
package com.gallano.djdriver.activity;

import android.view.View;
import android.widget.AdapterView;

import com.gallano.djmb.R;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final OrderReport report;

    SpinnerSelectionListener(final OrderReport report) {
        this.report = report;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        switch (parent.getId()) {
            case R.id.trans_type_spn:
                // position indexes the array directly, so transmissionTypes and carModels must
                // list their items in the same order as their spinners' adapters.
                report.order.transType = report.transmissionTypes[position];
                break;
            case R.id.car_type_spn:
                report.order.carType = report.carModels[position];
                break;
            default:
                break;
        }
    }

    /**
     * An empty selection leaves the order's previous values unchanged.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) {}
}
