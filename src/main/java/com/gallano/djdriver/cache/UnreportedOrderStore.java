/*
 * Binds OrderStore to the name "unreported_orders" and adds a lookup by order number over one
 * partner's stored orders.
 */
package com.gallano.djdriver.cache;

import android.content.Context;

import com.gallano.djdriver.model.OrderInfo;

/**
 * Orders the driver has taken and not reported yet.
 */
public class UnreportedOrderStore extends OrderStore {

	public UnreportedOrderStore(Context context) {
		super(context, "unreported_orders");
	}

	/** The stored order whose order number is code, or null. */
	public OrderInfo getByCode(long uid, String code) {
		// A linear scan in the order getByPartner returns. The first match wins if two orders
		// share a number. code must not be null, because equals is called on it.
		for (OrderInfo order : getByPartner(uid)) {
			if (code.equals(order.orderNo)) {
				return order;
			}
		}
		return null;
	}
}
