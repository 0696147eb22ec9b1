/*
 * Binds OrderStore to the name "reported_orders", which differs from the one UnreportedOrderStore
 * passes.
 */
package com.gallano.djdriver.cache;

import android.content.Context;

/**
 * Orders the driver has reported (finished), as last listed by the server or reported here.
 */
public class ReportedOrderStore extends OrderStore {

	public ReportedOrderStore(Context context) {
		super(context, "reported_orders");
	}
}
