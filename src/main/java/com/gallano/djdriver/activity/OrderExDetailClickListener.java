/*
 * Opens the rules dialog for one specific order when its view is clicked, passing the app, the
 * screen's context and the OrderInfo captured at construction.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order2.OrderHelper;

class OrderExDetailClickListener implements View.OnClickListener {
	final OrderEx outer;
	private final OrderInfo detail;

	OrderExDetailClickListener(OrderEx outer, OrderInfo detail) {
		this.outer = outer;
		this.detail = detail;
	}

	@Override
	public void onClick(View arg0) {
		OrderHelper.showRulesDialog(this.outer.app, this.outer.context,
				this.detail);
	}

}
