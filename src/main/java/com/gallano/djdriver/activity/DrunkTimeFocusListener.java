/*
 * Opens the picker dialog for a time field of the drunk-driving report as soon as that field gains
 * focus.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djmb.R;

class DrunkTimeFocusListener implements View.OnFocusChangeListener {

    final OrderReportDrunk drunkReport;

    DrunkTimeFocusListener(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Losing focus does nothing. The ids 0, 1 and 2 are the same ones DrunkReportClickListener
        // uses for clicks on these fields.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.reserve_time_et:
                    drunkReport.showDialog(0);
                    break;
                case R.id.start_time_et:
                    drunkReport.showDialog(1);
                    break;
                case R.id.end_time_et:
                    drunkReport.showDialog(2);
                    break;
                default:
                    break;
            }
        }
    }
}
