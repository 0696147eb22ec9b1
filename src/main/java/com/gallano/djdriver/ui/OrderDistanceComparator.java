/*
 * Sorts OrderInfo items by orderTime for the order list. The sort direction is read from the
 * owner's selectedTimeOrder on every comparison.
 */
package com.gallano.djdriver.ui;

import com.gallano.djdriver.model.OrderInfo;

import java.util.Comparator;

class OrderDistanceComparator implements Comparator {

    final OrderListFragment owner;

    OrderDistanceComparator(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhsOrder, Object rhsOrder) {
        OrderInfo lhs = (OrderInfo) lhsOrder;
        OrderInfo rhs = (OrderInfo) rhsOrder;
        return compareOrders(lhs, rhs);
    }

    /**
     * With the first time label selected, the larger orderTime sorts later: times 9 and 5 give 1,
     * so the order at 5 is listed first. Any other label flips the sign. Equal times give 0, and
     * Collections.sort keeps such orders in their input order.
     */
    public int compareOrders(OrderInfo lhs, OrderInfo rhs) {
        if (lhs.orderTime > rhs.orderTime) {
            if (owner.selectedTimeOrder.equals("时间由近及远")) {
                return 1;
            } else {
                return -1;
            }
        } else if (lhs.orderTime < rhs.orderTime) {
            if (owner.selectedTimeOrder.equals("时间由近及远")) {
                return -1;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }
}
