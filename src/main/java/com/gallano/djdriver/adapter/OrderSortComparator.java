/*
 * Sorts orders in ascending orderTime; compare only delegates to compareOrder.
 */
package com.gallano.djdriver.adapter;

import com.gallano.djdriver.model.OrderInfo;

import java.util.Comparator;

class OrderSortComparator implements Comparator<OrderInfo> {
    final OrderListAdapter2 adapter;

    OrderSortComparator(OrderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(OrderInfo lhs, OrderInfo rhs) {
        return compareOrder(lhs, rhs);
    }

    /**
     * Orders with the larger orderTime sort later. Equal times return 0.
     */
    public int compareOrder(OrderInfo item1, OrderInfo item2) {
        // Equal times give 0, so a stable sort such as Collections.sort keeps those orders in
        // their input order.
        if (item1.orderTime > item2.orderTime) {
            return 1;
        }
        if (item1.orderTime < item2.orderTime) {
            return -1;
        }
        return 0;
    }
}
