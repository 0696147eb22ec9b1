/*
 * Computes an order's fare from a FareDetail, and fills that FareDetail's rule from the stored
 * mode configuration. fillFareRule picks the ServiceSettings at the saved mode index. It takes the
 * start price and period that cover the minute of day derived from orderStatus, and copies the
 * distance and wait rates parsed from the settings' notices. calculateFare reads those FareDetail
 * fields plus the stored mid-trip wait time, writes each fee part into the OrderDetail2 and
 * returns the total. A false result from fillFareRule means the rates are unusable for
 * calculateFare.
 */
package com.gallano.djdriver.order2;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.driver.info.model.FareDetail;
import com.driver.info.model.OrderDetail2;
import com.driver.info.model.ProductItem;
import com.driver.info.model.ServiceSettings;
import com.driver.info.model.TimePrice;

import java.util.ArrayList;

public class FareCalculator {
	public static int calculateFare(Context paramContext,
			FareDetail paramFareDetail, OrderDetail2 paramOrderDetail,
			String paramString, boolean paramBoolean) {
		// A null order gets a fresh OrderDetail2 so the writes below succeed; the caller's
		// reference never sees it, so only the returned total is of use then.
		if (paramOrderDetail == null)
			paramOrderDetail = new OrderDetail2();
		// Without a fare rule nothing can be priced: the user is asked to retry and the context,
		// cast to Activity, is finished. If the cast or toast throws, 0 is still returned.
		if (paramFareDetail == null) {
			try {
				Toast.makeText(paramContext, "请重试", Toast.LENGTH_SHORT).show();
				((Activity) paramContext).finish();
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
		// Reset first so that only the fixed-price branch leaves a non-zero oneOrigin on the
		// order.
		paramOrderDetail.oneOrigin = "0";
		int i;
		// VIP orders cost 0, a positive oneOrigin is a fixed price used as is, and otherwise the
		// fare is built from distance and waiting.
		if (paramFareDetail.vip == 1) {
			paramOrderDetail.total = 0;
			i = 0;
		} else if (paramFareDetail.oneOrigin > 0) {
			paramOrderDetail.oneOrigin = (paramFareDetail.oneOrigin + "");
			i = paramFareDetail.oneOrigin;
		} else {
			paramOrderDetail.qbDistance = (paramFareDetail.qbDistance + "");
			paramOrderDetail.qbValue = paramFareDetail.qbTime;
			paramOrderDetail.qbCount = paramFareDetail.qbCount;
			// paramString is the trip distance as a decimal string; non-numeric text throws
			// NumberFormatException out of this method.
			double distance = Double.valueOf(paramString).doubleValue();
			paramOrderDetail.distanceValue = distance - paramFareDetail.qbDistance;
			// Billable excess is the distance rounded (isRound) or ceiled, minus the included
			// distance: 7.3 with 5 included gives 8 - 5 = 3 when ceiled, or 7 - 5 = 2 when
			// rounded.
			double d1 = (paramFareDetail.isRound ? Math.round(distance) : Math.ceil(distance))
					- paramFareDetail.qbDistance;
			// When the distance stays within the included distance, both the billed and the
			// reported excess become 0.
			if (d1 < 0) {
				paramOrderDetail.distanceValue = 0;
				d1 = 0;
			}
			// Each started block of distancePlus costs distancePrice: an excess of 3 with blocks
			// of 2 at 10 gives ceil(1.5) = 2 blocks, so 20.
			int distanceFee = (int) Math.ceil(d1 / paramFareDetail.distancePlus)
					* paramFareDetail.distancePrice;
			paramOrderDetail.distance = distanceFee;

			// wait time in minutes
			double d2 = TrackStore
					.getSelfReportDrivingMidWaitTime(paramContext) / 60.0D;
			paramOrderDetail.waitValue = ((int) d2);
			// Waiting counts only full blocks of waitPlus minutes: 25 minutes with blocks of 10 at
			// 5 gives floor(2.5) = 2 blocks, so 10, stored in waitCount as well.
			int waitFee = paramOrderDetail.waitCount = (int) Math.floor(Math.floor(d2)
					/ paramFareDetail.waitPlus) * paramFareDetail.waitPrice;
			paramOrderDetail.coupon = paramFareDetail.coupon;
			paramOrderDetail.discount = String.valueOf(paramFareDetail.discount);
			// Total is distance fee plus start price plus wait fee, e.g. 20 + 39 + 10 = 69.
			i = distanceFee + paramFareDetail.qbCount + waitFee;
			// With paramBoolean set, discount, coupon and payMoney are subtracted; the result is
			// not clamped, so it can fall below 0.
			if (paramBoolean)
				i = i - paramFareDetail.discount - paramFareDetail.coupon
						- paramFareDetail.payMoney;
			paramOrderDetail.total = i;

			paramOrderDetail.dj = i;
		}
		return i;
	}

	public static boolean fillFareRule(MainApp application,
			Context context, FareDetail fareDetail, int orderStatus) {
		// The saved mode index (default 0) picks the ServiceSettings; an index past the list
		// throws into the catch and returns false.
		int modeIndex = application.appState.settingsPrefs.getInt("param_mode_sel", 0);

		ArrayList<ProductItem> products = new ArrayList<ProductItem>();

		ArrayList<ServiceSettings> serviceSettingList = new ArrayList<ServiceSettings>();

		OrderModeUtils.loadModeConfig(context, products, serviceSettingList);
		try {
			ServiceSettings localServiceSettings = serviceSettingList
					.get(modeIndex);

			int minutes = TimeUtil.minutesOfDay(orderStatus);
			TimePrice tp;
			for (int i = 0; i < localServiceSettings.timePrices.size(); i++) {
				tp = localServiceSettings.timePrices
						.get(i);
				// Each period reads start-end; the first period containing the current minute sets
				// the start price, with the 元 unit stripped before Integer parsing. If none
				// matches, qbCount and qbTime keep their earlier values.
				String[] duration = tp.time.split("-");

				int start = TimeUtil.parseMinutes(duration[0]);

				int end = TimeUtil.parseMinutes(duration[1]);
				// A normal period includes both of its ends.
				if (start < end) {
					if (minutes >= start && minutes <= end) {
						fareDetail.qbCount = Integer
								.valueOf(tp.price.replace(
										"元", ""));
						fareDetail.qbTime = tp.time;
						break;
					}
				} else {
					// the period runs past midnight
					if (minutes < start && minutes > end) {
						// For a period whose start exceeds its end, e.g. 1320 to 360, a minute
						// strictly between them such as 600 is outside; 1400 or 300 match.
						continue;
					}
					fareDetail.qbCount = Integer
							.valueOf(tp.price.replace(
									"元", ""));
					fareDetail.qbTime = tp.time;
					break;
				}

			}

			// Distance and wait rates come from the notice text of the same settings; a parse
			// failure lands in the catch and yields false.
			FareDetail localFareDetail = OrderModeUtils
					.parsePriceRule(localServiceSettings);
			fareDetail.qbDistance = localFareDetail.qbDistance;
			fareDetail.distancePlus = localFareDetail.distancePlus;
			fareDetail.distancePrice = localFareDetail.distancePrice;
			fareDetail.waitPlus = localFareDetail.waitPlus;
			fareDetail.waitPrice = localFareDetail.waitPrice;
			// Both block sizes must be positive because calculateFare divides by them.
			return (fareDetail.distancePlus > 0)
					&& (fareDetail.waitPlus > 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return false;
	}
}
