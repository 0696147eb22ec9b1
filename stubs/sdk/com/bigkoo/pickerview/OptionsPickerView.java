// Stand-in for the Android-PickerView library's OptionsPickerView: a dialog listing the options in
// one wheel (NumberPicker), or two when a second level is given, with an optional label after each
// wheel. "确定" passes the selected indices to the select listener. The app calls it under short
// (obfuscated) names: a(list) / a(list, list2, linkage) setPicker, a(label1, label2) setLabels,
// a(title), a(cyclic), a(index) / a(index1, index2) setSelectOptions, a(listener), d() show.
// The readable names setPicker, setLabels, setSelectOptions and setOnoptionsSelectListener, which one
// caller uses, go to the same methods.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private String label1;
    private String label2;
    private String title;
    private boolean cyclic;
    private int selected1;
    private int selected2;
    private OnOptionsSelectListener selectListener;
    private AlertDialog dialog;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void a(ArrayList<T> items) {
        a(items, null, false);
    }

    public void a(ArrayList<T> items, ArrayList<ArrayList<T>> items2, boolean linkage) {
        options1Items = items;
        options2Items = items2;
        this.linkage = linkage;
    }

    public void a(String label1, String label2) {
        this.label1 = label1;
        this.label2 = label2;
    }

    public void a(String title) {
        this.title = title;
    }

    public void a(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void a(int option1) {
        selected1 = option1;
    }

    public void a(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void a(OnOptionsSelectListener listener) {
        selectListener = listener;
    }

    public void setPicker(ArrayList<T> items) {
        a(items);
    }

    public void setPicker(ArrayList<T> items, ArrayList<ArrayList<T>> items2, boolean linkage) {
        a(items, items2, linkage);
    }

    public void setLabels(String label1, String label2) {
        a(label1, label2);
    }

    public void setSelectOptions(int option1) {
        a(option1);
    }

    public void setSelectOptions(int option1, int option2) {
        a(option1, option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        a(listener);
    }

    /** Shows the dialog with the current lists and selection. */
    public void d() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker wheel1 = new NumberPicker(context);
        wheels.addView(wheel1);
        addLabel(wheels, label1);
        fill(wheel1, options1Items, selected1);
        NumberPicker second = null;
        if (options2Items != null && !options2Items.isEmpty()) {
            second = new NumberPicker(context);
            wheels.addView(second);
            addLabel(wheels, label2);
            fill(second, secondList(wheel1.getValue()), selected2);
            final NumberPicker linked = second;
            if (linkage) {
                wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        fill(linked, secondList(newVal), linked.getValue());
                    }
                });
            }
        }
        final NumberPicker wheel2 = second;
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(wheels)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (options1Items == null || options1Items.isEmpty()) {
                            return;
                        }
                        selected1 = wheel1.getValue();
                        selected2 = wheel2 == null ? 0 : wheel2.getValue();
                        if (selectListener != null) {
                            // The third index is always 0 in this stub, since it builds at most
                            // two wheels, unlike the library, which can show a third level and
                            // passes that wheel's index here.
                            selectListener.onOptionsSelect(selected1, selected2, 0);
                        }
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    private List<T> secondList(int option1) {
        return options2Items.get(linkage ? Math.min(option1, options2Items.size() - 1) : 0);
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        int count = items == null ? 0 : items.size();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] texts = new String[count];
            for (int i = 0; i < count; i++) {
                texts[i] = String.valueOf(items.get(i));
            }
            wheel.setDisplayedValues(texts);
        }
        wheel.setValue(Math.max(0, Math.min(selected, count - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    private void addLabel(LinearLayout wheels, String label) {
        if (label != null) {
            TextView text = new TextView(context);
            text.setText(label);
            wheels.addView(text);
        }
    }
}
