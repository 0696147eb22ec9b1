/*
 * When the reserve-time field gains focus, opens the activity's date-time popup, filled from the
 * field's current text and bound to that field. It then hides the soft keyboard so the popup is
 * the only input. Losing focus, or focus changes on other views, do nothing.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;
import android.view.View;

import com.gallano.djmb.R;

class GotoParkFocusListener implements View.OnFocusChangeListener {
    final BcSelfReportReturnCarGotoParkAct activity;

    GotoParkFocusListener(BcSelfReportReturnCarGotoParkAct bcSelfReportReturnCarGotoParkAct) {
        this.activity = bcSelfReportReturnCarGotoParkAct;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        switch (view.getId()) {
            case R.id.self_start_reserve_time_et:
                if (z) {
                    Log.e(this.activity.tag, "onFocusChange");
                    // The title is set again on every show, because the popup object comes from
                    // the activity rather than being created here.
                    this.activity.locationPicker.setTitle("\u9884\u7ea6\u51fa\u53d1\u65f6\u95f4");
                    this.activity.locationPicker.setDateTime(this.activity.reserveTimeEdit.getText().toString());
                    this.activity.locationPicker.setTargetEdit(this.activity.reserveTimeEdit);
                    this.activity.locationPicker.showAtLocation(this.activity.rootLayout, 80, 0, 0);
                    // Uses the window token of whichever view currently holds focus.
                    this.activity.inputManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
                }
                break;
            default:
                break;
        }
    }
}
