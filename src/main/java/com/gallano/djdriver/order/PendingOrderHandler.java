/*
 * Applies the what-codes that PendingOrderFragment sends, changing the fragment's views, adapter
 * and store. Codes 0 to 6 match the fragment's MSG_ constants, MSG_LOAD_DONE through
 * MSG_REFRESH_FAIL. Codes 7 and 8 open the fragment's two error dialogs, and unknown codes are
 * ignored.
 */
package com.gallano.djdriver.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;

import java.util.List;

class PendingOrderHandler extends Handler {
	final PendingOrderFragment owner;
	
	PendingOrderHandler(PendingOrderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// MSG_LOAD_DONE: msg.obj must be the List<OrderInfo> built in onCoreMsg; TrackStore's
		// price cache is cleaned against it before display.
		case 0:
			owner.loadingLayout.setVisibility(View.GONE);
			@SuppressWarnings("unchecked")
			List<OrderInfo> orders = (List<OrderInfo>) msg.obj;
			TrackStore.cleanPriceCache(owner.getActivity(), orders);

			owner.adapter.setOrders(orders);

			// An empty list with fetchOk false shows the no-orders tip. An empty list with fetchOk
			// true re-sends code 1, so the error panel appears instead.
			if (orders.size() == 0 && !owner.app.appState.fetchOk) {
				owner.tipLayout.setVisibility(View.VISIBLE);
				owner.orderList.setVisibility(View.GONE);
			} else if (orders.size() == 0 && owner.app.appState.fetchOk) {
				owner.handler
						.obtainMessage(1, "获取订单错误")
						.sendToTarget();
			} else {

				owner.tipLayout.setVisibility(View.GONE);
				owner.orderList.setVisibility(View.VISIBLE);
			}
			break;
		// MSG_ERROR: hides the list and spinner and shows msg.obj with a tap-to-refresh suffix on
		// the error panel.
		case 1:
			owner.loadingLayout.setVisibility(View.GONE);
			owner.orderList.setVisibility(View.GONE);

			owner.errorText.setText(msg.obj + "，点击刷新");
			owner.errorLayout.setVisibility(View.VISIBLE);
			break;
		// MSG_CANCEL_DONE: redraws from the store, which onCoreMsg has already removed the
		// cancelled order from, toasts the server text, then fetches a fresh list.
		case 2:
			List<OrderInfo> ll = owner.orderDao.getByPartner(owner.app.getAppState().driverAccount.userId);
			owner.adapter.setOrders(ll);

			if (ll.size() == 0) {
				owner.tipLayout.setVisibility(View.VISIBLE);
			}

			owner.toast = Toast.makeText(owner.getActivity(), (String) msg.obj,
					Toast.LENGTH_SHORT);

			owner.toast.show();
			owner.app.appState.threadPool.execute(owner.refreshRunnable);
			break;
		case 3:
			owner.toast = Toast.makeText(owner.getActivity(), (String) msg.obj,
					Toast.LENGTH_SHORT);
			owner.toast.show();
			break;
		case 4:
			owner.orderList.k();
			break;
		case 5:
			Toast.makeText(owner.getActivity(), (String) msg.obj,
					Toast.LENGTH_SHORT).show();

			// MSG_REFRESH_OK swaps the list for the spinner before reloading; the next
			// MSG_LOAD_DONE hides the spinner again.
			owner.loadingLayout.setVisibility(View.VISIBLE);
			owner.orderList.setVisibility(View.GONE);
			owner.app.appState.threadPool.execute(owner.refreshRunnable);
			break;
		case 6:
			Toast.makeText(owner.getActivity(), (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		case 7:
			owner.showErrorAndRefresh(msg);
			break;
		case 8:
			owner.showErrorDialog(msg);
			break;

		}
	}
}
