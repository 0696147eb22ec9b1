/*
 * Deletes cached fare JSON from the "self_report" preferences for orders that are not in the given
 * list, and runs on its own thread, as started by TrackStore.cleanPriceCache. Order ids are
 * collected as strings, then each key "ce_dj_prices"+id whose id is not in that set is removed and
 * committed.
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallano.djdriver.model.OrderInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**清理订单计价信息。
 */
class PriceCacheCleaner implements Runnable {
	private final List orders;
	private final Context ct;

	PriceCacheCleaner(final List orderInfoList, final Context context) {
		orders = orderInfoList;
		ct = context;
	}

	public void run() {
		final Set<String> orderIds = new HashSet<String>();
		for (Iterator<OrderInfo> ii = orders.iterator(); ii.hasNext();) {
			final OrderInfo orderInfo = ii.next();
			orderIds.add(String.valueOf(orderInfo.orderId));
		}

		TrackStore.selfReportPrefs = TrackStore.getSelfReportPrefs(ct);
		final SharedPreferences.Editor editor = TrackStore.selfReportPrefs.edit();

		// 遍历所有的key，不在orderIds里面的就要被移除
		for (Iterator<String> j = TrackStore.selfReportPrefs.getAll().keySet().iterator(); j.hasNext();) {
			final String key = j.next();
			// Only keys that start with the prefix written by TrackStore.setDjPrices are
			// considered, so the other self-report keys in the same file are left alone.
			if (key.indexOf("ce_dj_prices") == 0) {
				final String trackOrderId = key.replace("ce_dj_prices", "");
				if (!orderIds.contains(trackOrderId)) {
					editor.remove(key).commit();
				}
			}
		}
	}

}
