/*
 * Turns the first two picked positions into an hour and a minute, writes that clock text into the
 * focused time input, and keeps the current template's time rows in step. Setting an end time
 * copies it into the next row's start time, wrapping from the last row back to row 0. Setting a
 * start time restores the normal text color on the previous row's end time. Finally every row's
 * time range and price are rebuilt from the edit fields.
 */
package com.gallano.djdriver.rules.fragment;

import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;
import com.bigkoo.pickerview.a_2.a_3;

class ColorPickerListener implements a_3 {
    final PriceSettingFragment owner;

    ColorPickerListener(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void a(int options1, int option2, int options3) {
        //返回的分别是三个级别的选中位置
        String time = TimeUtil.formatClock(options1 % owner.hourOptions.size(),
                option2 % owner.minuteOptions.size());
        owner.focusedInput.setTextColor(owner.context.getResources().getColor(R.color.param_set_text_color));
        owner.focusedInput.setText(time);

        for (int i = 0; i < owner.currentTemplate.timePrices.size(); i++) {
            if (owner.focusedInput == owner.endEdits[i]) {
                owner.setTimeText(time, owner.startEdits[(i + 1) % owner.currentTemplate.timePrices.size()]);

            }
        }

        for (int i = 0; i < owner.currentTemplate.timePrices.size(); i++) {
            if (owner.focusedInput == owner.startEdits[i]) {
                // Adding the row count before the modulo keeps row 0 from giving -1; with 3 rows,
                // start row 0 maps to end row 2.
                owner.endEdits[(i - 1 + owner.currentTemplate.timePrices.size()) % owner.currentTemplate.timePrices.size()]
                        .setTextColor(owner.context.getResources().getColor(R.color.param_set_text_color));

            }
        }
        for (int i = 0; i < owner.currentTemplate.timePrices.size(); i++) {
            owner.currentTemplate.timePrices.get(i).time = owner.startEdits[i].getText().toString() + "-" + owner.endEdits[i].getText().toString();
            owner.currentTemplate.timePrices.get(i).price = owner.priceEdits[i].getText().toString() + "元";
        }

    }
}
