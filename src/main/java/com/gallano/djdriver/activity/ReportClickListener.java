/*
 * Handles clicks on the order report screen. Each time field opens the shared date-time popup at
 * the bottom of the root layout, loaded with the field's current text and bound to that field, and
 * hides the keyboard. The report button copies the form into the order, converting minutes and
 * parsed times to seconds. It then stores the order in unreportedStore, shows the progress dialog
 * and runs refreshRunnable on the thread pool.
 */
package com.gallano.djdriver.activity;

import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gallano.djmb.R;
import com.gallano.djdriver.model.DriverUtils;
import com.driver.info.model.BaseModel.OrderType;

class ReportClickListener implements View.OnClickListener {

    final OrderReport report;

    ReportClickListener(final OrderReport report) {
        this.report = report;
    }

    @SuppressWarnings("boxing")
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.reserve_time_et:
                // The title, preset text and target field are set before the popup is shown.
                // DateTimeSelectListener later compares getTargetEdit with each field to decide
                // what to recompute.
                report.submitPanel.setTitle("预约时间");
                report.submitPanel.setDateTime(report.reserveTimeEt.getText().toString());
                report.submitPanel.setTargetEdit(report.reserveTimeEt);
                report.submitPanel.showAtLocation(report.rootLl, Gravity.BOTTOM, 0, 0);
                // Closes the keyboard through the window of the focused view so the keyboard does
                // not cover the popup.
                report.inputMethodManager.hideSoftInputFromWindow(
                        report.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                break;

            case R.id.start_time_et:
                report.submitPanel.setTitle("出发时间");
                report.submitPanel.setDateTime(report.startTimeEt.getText().toString());
                report.submitPanel.setTargetEdit(report.startTimeEt);
                report.submitPanel.showAtLocation(report.rootLl, Gravity.BOTTOM, 0, 0);
                report.inputMethodManager.hideSoftInputFromWindow(
                        report.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.end_time_et:
                report.submitPanel.setTitle("到达时间");
                report.submitPanel.setDateTime(report.endTimeEt.getText().toString());
                report.submitPanel.setTargetEdit(report.endTimeEt);
                report.submitPanel.showAtLocation(report.rootLl, Gravity.BOTTOM, 0, 0);
                report.inputMethodManager.hideSoftInputFromWindow(
                        report.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.report_btn:
                // Nothing is copied, stored or sent unless validateInput returns true.
                if (report.validateInput()) {
                    report.order.passengerName = report.userNameEt.getText().toString();
                    report.order.pickupAddress = report.plateNoEt.getText().toString();
                    final String waitMinuteText = report.waitMinuteEt.getText()
                            .toString();
                    // Minutes become seconds: "25" gives 1500, and an empty field gives 0.
                    report.order.timeBonus = waitMinuteText.length() == 0 ? 0
                            : Integer.parseInt(waitMinuteText) * 60;
                    final String durationMinuteText = report.durationMinuteEt.getText()
                            .toString();
                    // This value also holds seconds, not minutes: "30" gives 1800.
                    final int driveMinute = durationMinuteText.length() == 0 ? 0
                            : Integer.parseInt(durationMinuteText) * 60;
                    // Only a Drunk order takes its order time from the reservation field. Other
                    // categories keep the value already in the order.
                    report.order.orderTime = report.order.category == OrderType.Drunk ? report.parseTime(
                            report.reserveTimeEt.getText().toString()) / 1000 : report.order.orderTime;
                    report.order.scheduledStart = report.parseTime(
                            report.startTimeEt.getText().toString()) / 1000;
                    // A Training order ends a fixed duration after its start, so a start of 36000
                    // s and "30" minutes give 37800. Other categories take the end field,
                    // converted to seconds.
                    report.order.scheduledEnd = report.order.category == OrderType.Training ? driveMinute
                            + report.order.scheduledStart : report.parseTime(report.endTimeEt.getText().toString())
                            / 1000;
                    report.order.startLocation = report.startLocEt.getText().toString();
                    report.order.endLocation = report.endLocEt.getText().toString();
                    // Empty numeric fields parse as "0.0". Other non-numeric text is told and
                    // nothing is saved.
                    try {
                        report.order.extraAmount = Double.parseDouble(report.startMileEt
                                .getText().toString().length() == 0 ? "0.0" : report.startMileEt
                                .getText().toString());
                        report.order.extraAmountTwo = Double.parseDouble(report.endMileEt
                                .getText().toString().length() == 0 ? "0.0" : report.endMileEt
                                .getText().toString());
                        report.order.surcharge = Double.parseDouble(report.mileageEt
                                .getText().toString().length() == 0 ? "0.0" : report.mileageEt
                                .getText().toString());
                        report.order.bonusRateTwo = Double.parseDouble(report.waitFeeEt
                                .getText().toString().length() == 0 ? "0.0" : report.waitFeeEt
                                .getText().toString());
                        report.order.serviceFeeTwo = Double.parseDouble(report.originFeeEt
                                .getText().toString().length() == 0 ? "0.0" : report.originFeeEt
                                .getText().toString());
                        report.order.tipAmountTwo = Double.parseDouble(report.actualFeeEt
                                .getText().toString().length() == 0 ? "0.0" : report.actualFeeEt
                                .getText().toString());
                    } catch (final NumberFormatException e) {
                        DriverUtils.showLongToast(report, "请输入有效的数字");
                        // This break leaves the whole switch, so neither the progress dialog nor
                        // the upload starts.
                        break;
                    }
                    report.order.area = report.memoEt.getText().toString();
                    // Saved locally before the upload. ReportResponseListener deletes this copy
                    // from unreportedStore only on a 200 reply.
                    report.unreportedStore.insert(report.app.getAppState().driverAccount.userId, report.order);
                    report.submitDialog.show();
                    // Queued last, after every field of the order is set and the local copy is
                    // stored.
                    report.app.appState.threadPool.execute(report.refreshRunnable);
                }
                break;
            default:
                break;
        }
    }
}
