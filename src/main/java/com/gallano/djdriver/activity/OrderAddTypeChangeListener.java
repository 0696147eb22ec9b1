/*
 * Shows or hides the source and type sections of the OrderAdd screen whenever the order-type radio
 * selection changes.
 */
package com.gallano.djdriver.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.gallano.djmb.R;

class OrderAddTypeChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	final OrderAdd orderAdd;

	OrderAddTypeChangeListener(OrderAdd orderAdd) {
		this.orderAdd = orderAdd;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The add_type_kehu option hides both sections; any other checked id, including -1 when
		// the selection is cleared, shows them.
		if (checkedId == R.id.add_type_kehu) {
			this.orderAdd.sourceLayout.setVisibility(View.GONE);
			this.orderAdd.typeLayout.setVisibility(View.GONE);
		} else {
			this.orderAdd.sourceLayout.setVisibility(View.VISIBLE);
			this.orderAdd.typeLayout.setVisibility(View.VISIBLE);
		}
	}
}
