/*
 * Formats timestamps and durations as text, and converts "HH:mm" clock strings to minutes of the
 * day, 0 to 1439. Units differ: most formatters take epoch milliseconds, while formatFullDateTime,
 * minutesOfDay and isRecentTimestamp work in epoch seconds. Durations are in seconds. The default
 * time zone applies everywhere except currentWeekdayName, which fixes GMT+8.
 */
package com.gallano.djdriver.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtil {
	public static String formatNowShort() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日  HH:mm");
		return df.format(c.getTime());
	}

	public static String formatShortDateTime(long timestamp) {
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日  HH:mm");
		return df.format(Long.valueOf(timestamp));
	}

	/**
	 * 3725 seconds gives 01:02:05. Hours are not wrapped at 24, so 90000 gives 25:00:00.
	 */
	public static String formatDurationClock(long duration) {
		NumberFormat df = new DecimalFormat("00");

		String hour = String.valueOf(df.format(duration / 3600L));
		String minute = String.valueOf(df.format(duration % 3600L / 60L));
		String second = String.valueOf(df.format(duration % 60L));

		return hour + ":" + minute + ":" + second;
	}

	/**
	 * Uses the same split as formatDurationClock with Chinese unit words; for example, 3725 gives
	 * 01小时02分钟05秒.
	 */
	public static String formatDurationCn(long duration) {
		NumberFormat df = new DecimalFormat("00");

		String hour = String.valueOf(df.format(duration / 3600L));
		String minute = String.valueOf(df.format(duration % 3600L / 60L));
		String second = String.valueOf(df.format(duration % 60L));

		return hour + "小时" + minute + "分钟" + second + "秒";
	}

	public static String formatFullDateTime(long timestamp) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// timestamp is in seconds and is scaled to milliseconds here.
		return df.format(Long.valueOf(timestamp * 1000L));
	}

	public static String formatNowFull() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(Long.valueOf(System.currentTimeMillis()));
	}

	public static String formatMonthDay(Long timestamp) {
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		return df.format(timestamp);
	}

	public static String formatHourMinute(Long timestamp) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		return df.format(timestamp);
	}

	public static String formatMonthDayTime(Long timestamp) {
		SimpleDateFormat df = new SimpleDateFormat("MM/dd HH:mm");
		return df.format(timestamp);
	}

	public static String formatTimeOfDay(Long timestamp) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		return df.format(timestamp);
	}

	public static String[] currentHourMinuteParts() {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String dateTime = df.format(Long.valueOf(System.currentTimeMillis()));
		// Returns two strings, hour then minute; 9:05 gives {"09", "05"}.
		return dateTime.split(":");
	}

	public static boolean isRecentTimestamp(long timestamp) {
		// Both sides are in seconds. The result is true within two minutes either way: 100 seconds
		// ahead or behind passes, 121 does not.
		return Math.abs(timestamp - System.currentTimeMillis() / 1000L) <= 120L;
	}

	public static String currentWeekdayName() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

		// Calendar field 7 is the day of week, 1 for Sunday through 7 for Saturday, so Sunday
		// yields "周天".
		String weekDay = String.valueOf(c.get(7));
		if ("1".equals(weekDay))
			weekDay = "天";
		else if ("2".equals(weekDay))
			weekDay = "一";
		else if ("3".equals(weekDay))
			weekDay = "二";
		else if ("4".equals(weekDay))
			weekDay = "三";
		else if ("5".equals(weekDay))
			weekDay = "四";
		else if ("6".equals(weekDay))
			weekDay = "五";
		else if ("7".equals(weekDay)) {
			weekDay = "六";
		}
		return "周" + weekDay;
	}

	public static int parseMinutes(String str) {
		int sum = 0;

		String[] parts = str.split(":");
		// Input not split into exactly two parts, or with a non-numeric part, yields 0, the same
		// as midnight. "08:30" gives 510.
		if (parts.length == 2) {
			try {
				int h = Integer.valueOf(parts[0]).intValue();
				int m = Integer.valueOf(parts[1]).intValue();
				sum = h * 60 + m;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sum;
	}

	public static int minutesOfDay(long ts) {
		int sum = 0;

		String str = formatFullDateTime(ts);

		// keep only the "HH:mm" part of the formatted date
		int beginIndex = "yyyy-mm-dd ".length();
		int endIndex = ":ss".length();
		// The formatted value is date, space, HH:mm:ss, so dropping the first 11 and last 3
		// characters leaves HH:mm. ts is in seconds.
		str = str.substring(beginIndex, str.length() - endIndex);

		String[] parts = str.split(":");
		if (parts.length == 2) {
			try {
				int h = Integer.valueOf(parts[0]).intValue();
				int m = Integer.valueOf(parts[1]).intValue();
				sum = h * 60 + m;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sum;
	}

	public static int nextMinute(String currentTime) {
		int nextMinute = parseMinutes(currentTime);
		// 1439 is 23:59, so the next minute wraps to 0.
		if (nextMinute == 1439) {
			nextMinute = 0;
		} else {
			nextMinute++;
		}

		return nextMinute;
	}

	public static String formatClock(int hour, int minute) {
		// Zero-pads both parts to two digits; for example, 8 and 5 give 08:05.
		String h = String.format("%02d", new Object[] { Integer.valueOf(hour) });
		String m = String.format("%02d", new Object[] { Integer.valueOf(minute) });

		return h + ":" + m;
	}

	public static boolean isConsecutiveMinute(String til, String next) {
		int til_m = parseMinutes(til);
		int next_m = parseMinutes(next);

		// Counts 23:59 followed by 00:00 as consecutive. Otherwise next must be exactly one minute
		// later, so "08:30" then "08:31" is true.
		if ((til_m == 1439) && (next_m == 0)) {
			return true;
		}

		return til_m + 1 == next_m;
	}
}
