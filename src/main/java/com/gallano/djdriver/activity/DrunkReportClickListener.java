/*
 * Routes clicks on the drunk-driving report screen. Back closes the activity, and each time field
 * opens its picker dialog. The report button copies the form into the order, saves it locally and
 * queues the upload. The order must be filled before submitTask runs, because
 * DrunkReportSubmitTask reads it on the executor's thread.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djmb.R;

class DrunkReportClickListener implements View.OnClickListener {

    final OrderReportDrunk drunkReport;

    DrunkReportClickListener(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @SuppressWarnings("boxing")
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                drunkReport.finish();
                break;
            case R.id.reserve_time_et:
                // Dialog ids 0, 1 and 2 match the ones DrunkTimeFocusListener opens for the same
                // fields, so a tap and a focus change reach the same dialog.
                drunkReport.showDialog(0);
                break;
            case R.id.start_time_et:
                drunkReport.showDialog(1);
                break;
            case R.id.end_time_et:
                drunkReport.showDialog(2);
                break;
            case R.id.report_btn:
                // Nothing is copied, saved or sent unless validateInput returns true.
                if (drunkReport.validateInput()) {
                    // Reset here so a cancel flag from an earlier attempt does not carry over to
                    // this submit.
                    drunkReport.cancelled = false;
                    drunkReport.submitDialog.show();
                    drunkReport.order.userName = drunkReport.userNameEt.getText().toString();
                    drunkReport.order.plateNo = drunkReport.plateNoEt.getText().toString();
                    final String waitMinuteString = drunkReport.waitMinuteEt.getText().toString();
                    // The field holds minutes and the order stores seconds, so "25" becomes 1500.
                    // An empty field gives 0.
                    drunkReport.order.waitTime = waitMinuteString.length() != 0 ? Integer
                            .parseInt(waitMinuteString) * 60
                            : 0;
                    // parseTime yields milliseconds, and dividing by 1000 stores whole seconds.
                    drunkReport.order.reserveTime = OrderReportDrunk.parseTime(drunkReport,
                            drunkReport.reserveTimeEt.getText().toString()) / 1000;
                    drunkReport.order.startTime = OrderReportDrunk.parseTime(drunkReport,
                            drunkReport.startTimeEt.getText().toString()) / 1000;
                    drunkReport.order.endTime = OrderReportDrunk.parseTime(drunkReport,
                            drunkReport.endTimeEt.getText().toString()) / 1000;
                    drunkReport.order.startLocation = drunkReport.startLocEt.getText().toString();
                    drunkReport.order.endLocation = drunkReport.endLocEt.getText().toString();
                    // An empty numeric field is parsed as "0.0" and stored as 0.
                    drunkReport.order.startMileage = Double.parseDouble(drunkReport.startMileEt
                            .getText().toString().length() == 0 ? "0.0"
                                    : drunkReport.startMileEt.getText().toString());
                    drunkReport.order.endMileage = Double.parseDouble(drunkReport.endMileEt
                            .getText().toString().length() == 0 ? "0.0"
                                    : drunkReport.endMileEt.getText().toString());
                    drunkReport.order.mileage = Double.parseDouble(drunkReport.mileageEt
                            .getText().toString().length() == 0 ? "0.0"
                                    : drunkReport.mileageEt.getText().toString());
                    drunkReport.order.waitFee = Double.parseDouble(drunkReport.waitFeeEt
                            .getText().toString().length() == 0 ? "0.0"
                                    : drunkReport.waitFeeEt.getText().toString());
                    drunkReport.order.originFee = Double.parseDouble(drunkReport.originFeeEt
                            .getText().toString().length() == 0 ? "0.0"
                                    : drunkReport.originFeeEt.getText().toString());
                    drunkReport.order.actualFee = Double.parseDouble(drunkReport.actualFeeEt
                            .getText().toString().length() == 0 ? "0.0"
                                    : drunkReport.actualFeeEt.getText().toString());
                    drunkReport.order.memo = drunkReport.memoEt.getText().toString();
                    // Saved under the current user id before the upload is queued, so the local
                    // copy is written before the upload starts.
                    drunkReport.orderDao.save(drunkReport.mainApp.getAppState().userInfo.userId, drunkReport.order);
                    drunkReport.mainApp.appState.executor.execute(drunkReport.submitTask);
                }
                break;
            default:
                break;
        }
    }
}
