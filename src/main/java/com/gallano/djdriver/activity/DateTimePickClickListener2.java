/*
 * Confirm handler for the date and time dialog of the order report screen. It writes the picked
 * moment as "yyyy-MM-dd kk:mm" into whichever time field has focus. When the start time is set, it
 * also recomputes the wait minutes against the order's arrive time.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

class DateTimePickClickListener2 implements DialogInterface.OnClickListener {
    final OrderReportRDrunk activity;

    private final DatePicker datePicker;

    private final TimePicker timePicker;

    DateTimePickClickListener2(OrderReportRDrunk activity, DatePicker datepicker, TimePicker timepicker) {
        this.activity = activity;
        datePicker = datepicker;
        timePicker = timepicker;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (activity.startTimeInput.hasFocus()) {
            // DatePicker months are zero-based, so 1 is added before calling toMillis.
            long l = activity.toMillis(datePicker.getYear(), 1 + datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker
                            .getCurrentHour().intValue(), timePicker.getCurrentMinute().intValue());
            activity.startTimeInput.setText(DateFormat.format(
                            "yyyy-MM-dd kk:mm", l));
            // wait minutes are counted from the arrive time to the chosen start time
            long l1 = activity.parseTime((new StringBuilder()).append(DateFormat.format(
                            "yyyy-MM-dd kk:mm", activity.order.arriveTime * 1000L)).toString());
            // The arrive time is stored in seconds, so it is scaled to milliseconds, formatted
            // with the same minute pattern and parsed back, which gives both sides minute
            // precision; e.g. arrive 10:05 and start 10:47 give 42, and a start before arrival
            // gives 0 rather than a negative count.
            if (l >= l1) {
                activity.waitMinuteInput.setText((new StringBuilder()).append((l - l1) / 60000L).toString());
            } else {
                activity.waitMinuteInput.setText("0");
            }
        } else if (activity.endTimeInput.hasFocus()) {
            // With the end field focused only that field changes; if neither field has focus, the
            // click does nothing.
            long l2 = activity.toMillis(datePicker.getYear(), 1 + datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker
                            .getCurrentHour().intValue(), timePicker.getCurrentMinute().intValue());
            activity.endTimeInput.setText(DateFormat.format(
                            "yyyy-MM-dd kk:mm", l2));
        }
    }
}
