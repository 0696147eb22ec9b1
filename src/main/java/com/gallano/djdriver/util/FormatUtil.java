/*
 * Formats coordinates to at most three decimals, and money amounts with trailing zero decimals
 * dropped.
 */
package com.gallano.djdriver.util;

import com.gallano.djdriver.model.DriverLocation;

import java.text.DecimalFormat;

public class FormatUtil {
	public static String formatLatLng(DriverLocation location) {
		DecimalFormat df = new DecimalFormat("#.###");
		return df.format(location.latitude) + ", " + df.format(location.longitude);
	}

	public static String formatMoney(String originMoney) {
		// Rounds to two decimals first, then trims by the cent value. "12.00" gives "12", "12.50"
		// gives "12.5", and "3.456" rounds to "3.46".
		double newMoney = Double.parseDouble(String.format("%.2f", new Object[] { Double.valueOf(Double.parseDouble(originMoney)) }));

		// cents, rounded so that binary fractions do not lose a digit
		int money = (int) Math.round(newMoney * 100.0D);
		if (money % 100 == 0) {
			return String.format("%.0f", new Object[] { Double.valueOf(newMoney) });
		}
		if (money % 10 == 0) {
			return String.format("%.1f", new Object[] { Double.valueOf(newMoney) });
		}
		return String.format("%.2f", new Object[] { Double.valueOf(newMoney) });
	}

	/**
	 * Goes through the string form, so both overloads round and trim the same way.
	 */
	public static String formatMoney(double money) {
		return formatMoney(String.valueOf(money));
	}
}
