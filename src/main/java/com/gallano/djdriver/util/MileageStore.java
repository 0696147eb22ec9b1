/*
 * Keeps manual mileage and time adjustments and the report style in one private preferences file,
 * so they survive restarts until cleared. The add methods read the stored value and write back the
 * sum, so repeated calls accumulate: adding 2.5 km and then -1 km leaves 1.5. Every write uses
 * commit, which writes synchronously on the caller's thread.
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 报单里程、时间调整及报单模式存储类
 */
public class MileageStore {

	/**里程、时间调整配置信息*/
	static SharedPreferences getPrefs(Context ct)
	{
		return ct.getSharedPreferences("self_report_mileage", Context.MODE_PRIVATE);
	}

	/**获取手工调整的里程（公里）*/
	public static Float getMileageOffset(Context ct)
	{
		return getPrefs(ct).getFloat("MileageOffset", 0F);
	}

	/**手工加减里程（公里）*/
	public static void addMileageOffset(Context ct, float km)
	{
		getPrefs(ct).edit().putFloat("MileageOffset", getMileageOffset(ct) + km).commit();
	}

	/**清除手工调整的里程*/
	public static void clearMileageOffset(Context ct)
	{
		getPrefs(ct).edit().remove("MileageOffset").commit();
	}

	/**获取手工加减的时间（秒）*/
	public static long getTimeOffset(Context ct)
	{
		return getPrefs(ct).getLong("TimeOffset", 0L);
	}

	/**手工加钟、减钟（秒）*/
	public static void addTimeOffset(Context ct, long seconds)
	{
		getPrefs(ct).edit().putLong("TimeOffset", getTimeOffset(ct) + seconds).commit();
	}

	/**清除手工加减的时间*/
	public static void clearTimeOffset(Context ct)
	{
		getPrefs(ct).edit().remove("TimeOffset").commit();
	}

	/**清除里程和时间的调整*/
	public static void clear(Context ct)
	{
		// ReportStyle is kept; only the two offsets are removed, in one commit.
		getPrefs(ct).edit().remove("MileageOffset").remove("TimeOffset").commit();
	}

	/**获取报单模式：1 微代驾，2 e代驾，3 滴滴代驾*/
	public static int getReportStyle(Context ct)
	{
		return getPrefs(ct).getInt("ReportStyle", 1);
	}

	/**设置报单模式*/
	public static void setReportStyle(Context ct, int style)
	{
		getPrefs(ct).edit().putInt("ReportStyle", style).commit();
	}
}
