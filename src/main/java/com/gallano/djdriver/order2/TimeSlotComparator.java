/*
 * Orders TimeSlot objects by ascending start minute; it never returns 0, and objects of any other
 * type fail the cast.
 */
package com.gallano.djdriver.order2;

import java.util.Comparator;

class TimeSlotComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByStart((OrderModeUtils.TimeSlot)lhs, (OrderModeUtils.TimeSlot)rhs);
    }

    public int compareByStart(OrderModeUtils.TimeSlot a, OrderModeUtils.TimeSlot b) {
        if (a.start >= b.start) {
                return 1;
        }
        return -1;
    }
}
