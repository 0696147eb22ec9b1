/*
 * Writes the label of the distance option at the first picked position into the focused input,
 * with the kilometre unit "公里" appended.
 */
package com.gallano.djdriver.rules.fragment;

import com.bigkoo.pickerview.a_2.a_3;
import com.cf.model.OptionItem;

class DistancePickerListener implements a_3 {
    final PriceSettingFragment owner;

    DistancePickerListener(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void a(int options1, int option2, int options3) {
        String text = ((OptionItem) owner.distanceOptions.get(options1)).getLabel();
        owner.focusedInput.setText(text + "公里");
    }
}
