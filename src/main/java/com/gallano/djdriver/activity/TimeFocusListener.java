/*
 * Opens the start or end time dialog, ids 1 and 2, as soon as that field gains focus, so the
 * picker appears without a further tap. Losing focus and other views do nothing, and
 * DateTimePickClickListener2 later checks which field has focus to know where to write.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djmb.R;

class TimeFocusListener implements View.OnFocusChangeListener {
    final OrderReportRDrunk activity;

    TimeFocusListener(OrderReportRDrunk activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (flag) {
            switch (view.getId()) {
            case R.id.start_time_et: 
                activity.showDialog(1);
                break;

            case R.id.end_time_et: 
                activity.showDialog(2);
                break;

            default:
                break;
            }
        }
    }
}
