/*
 * Writes the label of the price option at the first picked position into the focused input. It
 * then rebuilds every time slot of the current template from the edit fields, joining start and
 * end with "-" and appending "元" to the price text.
 */
package com.gallano.djdriver.rules.fragment;

import com.bigkoo.pickerview.a_2.a_3;
import com.cf.model.OptionItem;

class TimePickerListener implements a_3 {
    final PriceSettingFragment owner;

    TimePickerListener(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void a(int options1, int option2, int options3) {
        String text = ((OptionItem) owner.priceOptions.get(options1)).getLabel();
        owner.focusedInput.setText(text);
        for (int i = 0; i < owner.currentTemplate.timePrices.size(); i++) {
            owner.currentTemplate.timePrices.get(i).time = owner.startEdits[i].getText().toString() + "-" + owner.endEdits[i].getText().toString();
            owner.currentTemplate.timePrices.get(i).price = owner.priceEdits[i].getText().toString() + "元";
        }

    }
}
