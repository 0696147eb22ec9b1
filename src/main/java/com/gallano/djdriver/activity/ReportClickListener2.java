/*
 * Click handler for the order report screen. Back closes the screen, and the two time fields open
 * dialogs 1 and 2. The report button validates the form, copies every field into the order and
 * starts the upload. The steps run in a fixed order: reset submitting, show progress, fill the
 * order, save it through the order manager, then run pendingTask on the app executor.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djmb.R;

class ReportClickListener2 implements View.OnClickListener {
    final OrderReportRDrunk activity;

    ReportClickListener2(OrderReportRDrunk activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_btn: 
            activity.finish();
            break;

        // Dialog ids 1 and 2 are the same ones TimeFocusListener opens when these fields gain
        // focus.
        case R.id.start_time_et: 
            activity.showDialog(1);
            break;

        case R.id.end_time_et: 
            activity.showDialog(2);
            break;

        case R.id.report_btn: 
            if (activity.validateInput()) {
                activity.submitting = false;
                activity.progressDialog.show();
                activity.order.userName = activity.userNameInput.getText().toString();
                activity.order.plateNo = activity.plateNoInput.getText().toString();
                String s = activity.waitMinuteInput.getText().toString();
                int i;
                // The wait field holds minutes and the order stores seconds; e.g. "15" becomes
                // 900, and an empty field becomes 0.
                if (s.length() != 0)
                    i = 60 * Integer.parseInt(s);
                else
                    i = 0;
                activity.order.waitTime = i;
                // The parsed times are divided by 1000, so the order holds seconds, the unit
                // DateTimePickClickListener2 scales arriveTime back from.
                activity.order.startTime = activity.parseTime(activity.startTimeInput.getText().toString()) / 1000L;
                activity.order.endTime = activity.parseTime(activity.endTimeInput.getText().toString()) / 1000L;
                activity.order.startLocation = activity.startLocInput.getText().toString();
                activity.order.endLocation = activity.endLocInput.getText().toString();
                String s1;
                // Each empty numeric field is read as "0.0", so parseDouble always gets text; e.g.
                // a blank start mileage is stored as 0.0.
                if (activity.startMileInput.getText().toString().length() == 0)
                    s1 = "0.0";
                else
                    s1 = activity.startMileInput.getText().toString();
                activity.order.startMileage = Double.parseDouble(s1);
                String s2;
                if (activity.endMileInput.getText().toString().length() == 0)
                    s2 = "0.0";
                else
                    s2 = activity.endMileInput.getText().toString();
                activity.order.endMileage = Double.parseDouble(s2);
                String s3;
                if (activity.mileageInput.getText().toString().length() == 0)
                    s3 = "0.0";
                else
                    s3 = activity.mileageInput.getText().toString();
                activity.order.mileage = Double.parseDouble(s3);
                String s4;
                if (activity.waitFeeInput.getText().toString().length() == 0)
                    s4 = "0.0";
                else
                    s4 = activity.waitFeeInput.getText().toString();
                activity.order.waitFee = Double.parseDouble(s4);
                String s5;
                if (activity.originFeeInput.getText().toString().length() == 0)
                    s5 = "0.0";
                else
                    s5 = activity.originFeeInput.getText().toString();
                activity.order.originFee = Double.parseDouble(s5);
                String s6;
                if (activity.actualFeeInput.getText().toString().length() == 0)
                    s6 = "0.0";
                else
                    s6 = activity.actualFeeInput.getText().toString();
                activity.order.actualFee = Double.parseDouble(s6);
                activity.order.memo = activity.memoInput.getText().toString();
                // The order is saved under the logged-in user id before the upload is queued.
                activity.orderManager.saveOrder(activity.app.getAppState().loginInfo.userId, activity.order);
                // pendingTask is handed to the shared executor only after the order is filled, so
                // it sees the completed order.
                activity.app.appState.executor.execute(activity.pendingTask);
            }
            break;

        default:
            break;
        }
    }
}
