/*
 * Writes the date and time chosen in a picker dialog into whichever of the three time fields of
 * OrderReportDrunk has focus, formatted as "yyyy-MM-dd kk:mm". When the reservation or start field
 * changes, it also recomputes the wait in whole minutes from the start time minus the reservation
 * time, with 0 as the floor. Focus is the only record of which field the dialog serves, so focus
 * must still be on that field when the button is pressed.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

class DateTimePickClickListener implements DialogInterface.OnClickListener {
    
    final OrderReportDrunk drunkReport;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    DateTimePickClickListener(final OrderReportDrunk drunkReport, final DatePicker datePicker,
            final TimePicker timePicker) {
        this.drunkReport = drunkReport;
        this.datePicker = datePicker;
        this.timePicker = timePicker;
    }

    @SuppressWarnings("boxing")
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Focus picks the target field, and the branches are tried in order. A click while none of
        // the three fields has focus changes nothing.
        if (drunkReport.reserveTimeEt.hasFocus()) {
            // DatePicker counts months from 0, so the +1 passes months 1 to 12.
            long inputTime = drunkReport.getTimeMillis(datePicker.getYear(),
                    datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            long currentTime = OrderReportDrunk.parseTime(drunkReport,
                    drunkReport.startTimeEt.getText().toString());
            drunkReport.reserveTimeEt.setText(DateFormat.format("yyyy-MM-dd kk:mm",
                    inputTime));
            // The wait is start minus reservation, in whole minutes by truncating division. A
            // reservation of 10:00 and a start of 10:25 differ by 1,500,000 ms, which gives "25".
            // A start earlier than the reservation shows "0".
            if (currentTime >= inputTime) {
                drunkReport.waitMinuteEt.setText(((currentTime - inputTime) / (1000 * 60)) + "");
            } else {
                drunkReport.waitMinuteEt.setText("0");
            }
        } else if (drunkReport.startTimeEt.hasFocus()) {
            long inputTime = drunkReport.getTimeMillis(datePicker.getYear(),
                    datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            drunkReport.startTimeEt.setText(DateFormat.format("yyyy-MM-dd kk:mm",
                    inputTime));
            long currentTime = OrderReportDrunk.parseTime(drunkReport,
                    drunkReport.reserveTimeEt.getText().toString());
            // Same rule with the roles swapped: the picked value is now the start time, and the
            // reservation text is parsed.
            if (inputTime >= currentTime) {
                drunkReport.waitMinuteEt.setText(((inputTime - currentTime) / (1000 * 60)) + "");
            } else {
                drunkReport.waitMinuteEt.setText("0");
            }

        } else if (drunkReport.endTimeEt.hasFocus()) {
            // The end time feeds no derived field, so only its text is set.
            drunkReport.endTimeEt
                    .setText(DateFormat.format(
                            "yyyy-MM-dd kk:mm",
                            drunkReport.getTimeMillis(datePicker.getYear(),
                                    datePicker.getMonth() + 1,
                                    datePicker.getDayOfMonth(),
                                    timePicker.getCurrentHour(),
                                    timePicker.getCurrentMinute())));
        }
    }

}
