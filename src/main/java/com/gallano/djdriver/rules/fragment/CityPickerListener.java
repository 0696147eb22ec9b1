/*
 * Writes the label of the commission option at the first picked position into whichever input
 * currently has focus; the second and third positions are ignored.
 */
package com.gallano.djdriver.rules.fragment;

import com.bigkoo.pickerview.a_2.a_3;
import com.cf.model.OptionItem;

class CityPickerListener implements a_3 {
    final PriceSettingFragment owner;

    CityPickerListener(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void a(int options1, int option2, int options3) {
        String text = ((OptionItem) owner.commissionOptions.get(options1)).getLabel();
        owner.focusedInput.setText(text);
    }
}
