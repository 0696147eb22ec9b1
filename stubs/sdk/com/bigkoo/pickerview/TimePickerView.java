// Stand-in for the Android-PickerView library's TimePickerView: a dialog with one wheel
// (NumberPicker) per date field of its type (year and month, or month, day, hour and minute). "确定"
// passes the chosen time to the select listener. The app calls it under short (obfuscated) names:
// a(cyclic), a(startYear, endYear) (year range), a(date) (setTime), a(listener), d() (show).
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    /**
     * This stub has only these two types, unlike the library, whose Type also offers others, such
     * as ALL, YEAR_MONTH_DAY and HOURS_MINS.
     */
    public enum Type {
        YEAR_MONTH, MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int DEFAULT_START_YEAR = 1990;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Context context;
    private final Type type;
    private int startYear;
    private int endYear;
    private boolean cyclic;
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener selectListener;
    private AlertDialog dialog;

    public TimePickerView(Context context, Type type) {
        this(context, type, DEFAULT_START_YEAR, DEFAULT_END_YEAR);
    }

    public TimePickerView(Context context, Type type, int startYear, int endYear) {
        this.context = context;
        this.type = type;
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void a(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void a(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void a(Date date) {
        time.setTime(date);
    }

    public void a(OnTimeSelectListener listener) {
        selectListener = listener;
    }

    /** Shows the dialog at the current time (setTime or now). */
    public void d() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker year = type == Type.YEAR_MONTH ? wheel(wheels, startYear, endYear,
                time.get(Calendar.YEAR), "年") : null;
        final NumberPicker month = wheel(wheels, 1, 12, time.get(Calendar.MONTH) + 1, "月");
        final NumberPicker day;
        final NumberPicker hour;
        final NumberPicker minute;
        if (type == Type.MONTH_DAY_HOUR_MIN) {
            day = wheel(wheels, 1, daysIn(month.getValue()), time.get(Calendar.DAY_OF_MONTH), "日");
            hour = wheel(wheels, 0, 23, time.get(Calendar.HOUR_OF_DAY), "时");
            minute = wheel(wheels, 0, 59, time.get(Calendar.MINUTE), "分");
            month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    day.setMaxValue(daysIn(newVal));
                }
            });
        } else {
            day = null;
            hour = null;
            minute = null;
        }
        dialog = new AlertDialog.Builder(context).setView(wheels)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar chosen = (Calendar) time.clone();
                        chosen.set(Calendar.SECOND, 0);
                        chosen.set(Calendar.MILLISECOND, 0);
                        chosen.set(Calendar.DAY_OF_MONTH, 1);
                        if (year != null) {
                            chosen.set(Calendar.YEAR, year.getValue());
                        }
                        chosen.set(Calendar.MONTH, month.getValue() - 1);
                        if (day != null) {
                            chosen.set(Calendar.DAY_OF_MONTH, day.getValue());
                            chosen.set(Calendar.HOUR_OF_DAY, hour.getValue());
                            chosen.set(Calendar.MINUTE, minute.getValue());
                        } else {
                            chosen.set(Calendar.HOUR_OF_DAY, 0);
                            chosen.set(Calendar.MINUTE, 0);
                        }
                        time.setTime(chosen.getTime());
                        if (selectListener != null) {
                            selectListener.onTimeSelect(chosen.getTime());
                        }
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    private int daysIn(int month) {
        Calendar c = (Calendar) time.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private NumberPicker wheel(LinearLayout wheels, int min, int max, int value, String label) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(value, max)));
        wheel.setWrapSelectorWheel(cyclic);
        wheels.addView(wheel);
        TextView text = new TextView(context);
        text.setText(label);
        wheels.addView(text);
        return wheel;
    }
}
