/*
 * Deletes the per-order driving tracks in the "self_report_distances" preferences whose order is
 * not in the given list, and runs on its own thread, as started by TrackStore.cleanDrivingTracks.
 * It builds a set of order ids as strings, then removes every key of the form "DrivingTrack"+id
 * whose id is not in that set.
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallano.djdriver.model.OrderInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** 清理不属于给定订单的行程定位轨迹，在线程中执行。
 */
class DrivingTrackCleaner implements Runnable {
	private final List orders;
	private final Context ct;

	DrivingTrackCleaner(final List orderInfoList, final Context context) {
		orders = orderInfoList;
		ct = context;
	}

	public void run() {
		// 先获取所有订单的ID
		final Set<String> orderIds = new HashSet<String>();
		// The raw list must hold only OrderInfo elements, or the cast in next() throws
		// ClassCastException.
		for (Iterator<OrderInfo> ii = orders.iterator(); ii.hasNext();) {
			final OrderInfo orderInfo = ii.next();
			orderIds.add(String.valueOf(orderInfo.orderId));
		}

		TrackStore.distancePrefs = TrackStore.getDistancePrefs(ct);
		final SharedPreferences.Editor editor = TrackStore.distancePrefs.edit();

		// 遍历所有的key，不在orderIds里面的就要被移除
		for (Iterator<String> j = TrackStore.distancePrefs.getAll().keySet().iterator(); j.hasNext();) {
			final String key = j.next();
			if (key.indexOf("DrivingTrack") == 0) {
				// For example, "DrivingTrack123" yields "123". Keys such as "DrivingLocDataS" or
				// "TrackAfterReport123" fail the prefix test above and are kept.
				final String trackOrderId = key.replace("DrivingTrack", "");
				if (!orderIds.contains(trackOrderId)) {
					editor.remove(key).commit();
				}
			}
		}
	}

}
