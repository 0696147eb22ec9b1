/*
 * Opens OrderDetail for a tapped reported order, passing its orderId as the string extra
 * "order_id". When the footer is attached, its row is the last adapter position and taps on it are
 * ignored. For example, with 10 orders and a footer, getCount is 11, so only positions 0 to 9 open
 * details.
 */
package com.gallano.djdriver.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gallano.djdriver.activity.OrderDetail;
import com.gallano.djdriver.model.OrderInfo;

class ReportedOrderItemClickListener implements AdapterView.OnItemClickListener {
	final ReportedOrderFragment owner;
	
	ReportedOrderItemClickListener(ReportedOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		if (owner.orderList.getFooterViewsCount() <= 0) {
			Intent intent = new Intent(owner.getActivity(), OrderDetail.class);
			intent.putExtra(
					"order_id",
					String.valueOf(((OrderInfo) av.getAdapter().getItem(position)).orderId));
			owner.startActivity(intent);
		} else if (position < av.getAdapter().getCount() - 1) {
			Intent intent = new Intent(owner.getActivity(), OrderDetail.class);
			intent.putExtra(
					"order_id",
					String.valueOf(((OrderInfo) av.getAdapter().getItem(position)).orderId));
			owner.startActivity(intent);
		}
	}

}
