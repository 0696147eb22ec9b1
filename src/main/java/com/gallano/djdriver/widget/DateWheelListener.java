/*
 * Change listener registered on all five wheels of DateTimePopup; any movement, including of hour
 * or minute, recomputes the day range and selectedTime through updateDays.
 */
package com.gallano.djdriver.widget;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DateWheelListener implements OnWheelChangedListener {
    final DateTimePopup owner;

    DateWheelListener(DateTimePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.updateDays(owner.yearWheel, owner.monthWheel, owner.dayWheel);
    }
}
