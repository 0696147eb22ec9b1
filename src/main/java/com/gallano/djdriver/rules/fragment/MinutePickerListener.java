/*
 * Writes the label of the wait-time option at the first picked position into the focused input,
 * with the minute unit "分钟" appended.
 */
package com.gallano.djdriver.rules.fragment;

import com.bigkoo.pickerview.a_2.a_3;
import com.cf.model.OptionItem;

class MinutePickerListener implements a_3 {
    final PriceSettingFragment owner;

    MinutePickerListener(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void a(int options1, int option2, int options3) {
        //返回的分别是三个级别的选中位置
        String text = ((OptionItem) owner.waitOptions.get(options1)).getLabel();
        owner.focusedInput.setText(text + "分钟");
    }
}
