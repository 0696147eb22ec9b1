/*
 * Applies ReportedOrderCallback's results to ReportedOrderFragment's views. Code 0 reloads every
 * stored order into the adapter and, on the first page, hides the spinner and shows or hides the
 * tip. Code 1 shows the full error panel when no footer is attached; otherwise it restores the
 * footer tip and toasts the message.
 */
package com.gallano.djdriver.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.model.OrderInfo;

import java.util.List;

class ReportedOrderHandler extends Handler {
	final ReportedOrderFragment owner;
	
	ReportedOrderHandler(ReportedOrderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The whole store is shown, not only the new page, because appended pages are kept
			// there.
			List<OrderInfo> orders = owner.orderDao.getByPartner(owner.app.getAppState().driverAccount.userId);
			owner.adapter.replaceOrders(orders);
			if (owner.currentPage <= 1) {
				owner.loadingLayout.setVisibility(View.GONE);

				if (orders.size() <= 0) {
					owner.tipLayout.setVisibility(View.VISIBLE);
				} else {
					owner.tipLayout.setVisibility(View.GONE);
				}

			}

			if (owner.currentPage < owner.pageCount) {
				if (owner.orderList.getFooterViewsCount() <= 0) {
					owner.footerLoadingLayout.setVisibility(View.GONE);
					owner.footerTipText.setVisibility(View.VISIBLE);
					owner.orderList.addFooterView(owner.footerView);
					// Set again after addFooterView so the list wraps the adapter together with
					// the new footer.
					owner.orderList.setAdapter(owner.adapter);
				} else {
					owner.footerLoadingLayout.setVisibility(View.GONE);
					owner.footerTipText.setVisibility(View.VISIBLE);
				}
			} else {
				if (owner.orderList.getFooterViewsCount() > 0)
					owner.orderList.removeFooterView(owner.footerView);
			}

			owner.orderList.setVisibility(View.VISIBLE);
			break;
		case 1:
			// The footer count separates a first-page failure (full error panel) from a next-page
			// failure (footer tip plus toast).
			if (owner.orderList.getFooterViewsCount() <= 0) {
				owner.loadingLayout.setVisibility(View.GONE);
				owner.orderList.setVisibility(View.GONE);

				owner.errorText.setText(msg.obj + "，点击刷新");
				owner.errorLayout.setVisibility(View.VISIBLE);
			} else {

				owner.footerLoadingLayout.setVisibility(View.GONE);
				owner.footerTipText.setVisibility(View.VISIBLE);

				owner.toast = Toast.makeText(owner.getActivity(),
						(String) msg.obj, Toast.LENGTH_SHORT);
				owner.toast.show();
			}
			break;
		}
	}
}
