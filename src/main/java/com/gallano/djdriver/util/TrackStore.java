/*
 * Persists the driver's self-report trip state and location tracks in two private
 * SharedPreferences files. "self_report" holds flags, times, addresses, indices and per-order fare
 * JSON, while "self_report_distances" holds lists of points. Both files are opened lazily by
 * getDistancePrefs and getSelfReportPrefs and cached in public static fields, which
 * DrivingTrackCleaner and PriceCacheCleaner also read and reassign from their own threads. Each
 * setter writes one key and commits it synchronously, and each getter returns a fixed default when
 * its key is absent. Tracks are stored as JSON arrays of objects whose keys are a (latitude), o
 * (longitude) and t (time).
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.driver.info.model.FareDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 轨迹存储类
 */
public class TrackStore {

	// 自报状态配置数据
	public static SharedPreferences selfReportPrefs;

	// 轨迹配置数据
	public static SharedPreferences distancePrefs;

	/**轨迹配置信息*/
	static SharedPreferences getDistancePrefs(Context ct)
	{
		// The first call opens the file with whatever Context it receives. Later calls return the
		// cached instance and ignore the Context passed in.
		if(distancePrefs==null)
			distancePrefs = ct.getSharedPreferences("self_report_distances", Context.MODE_PRIVATE);
		return distancePrefs;
	}

	/**自报配置信息*/
	static SharedPreferences getSelfReportPrefs(Context ct)
	{
		// Same lazy caching as getDistancePrefs, but for the "self_report" file, which holds every
		// scalar setting in this class.
		if(selfReportPrefs==null)
			selfReportPrefs = ct.getSharedPreferences("self_report", Context.MODE_PRIVATE);
		return selfReportPrefs;
	}

	/**设置是否正在自报*/
	public static void setSelfReporting(Context ct, boolean value)
	{
		// commit writes to storage before returning, so a value set here can be read back at once
		// by any later getter.
		getSelfReportPrefs(ct).edit().putBoolean("IsSelfReporting", value).commit();
	}

	/**是否正在自报*/
	public static boolean isSelfReporting(Context ct, MainApp app)
	{
		// A stored true is not taken at face value: it is overridden by the check below against
		// the app's current order ids. A stored false returns false without consulting app.
		boolean isSelfReporting = getSelfReportPrefs(ct).getBoolean("IsSelfReporting", false);
		if(isSelfReporting){
			// If the flag is true but the saved driving order id (or "" when none was saved) is
			// not among app.appState.orderIds, the method reports false. The stored flag itself is
			// left unchanged.
			if(!app.appState.orderIds.contains(getDrivingOrderId(ct))){
				return false;
			}
		}
		return isSelfReporting;
	}

	/**设置汇报后的订单ID*/
	public static void setOrderIdAfterReport(Context ct, String orderId)
	{
		getSelfReportPrefs(ct).edit().putString("OrderIdAfterReport", orderId).commit();
	}

	/**获取汇报后的订单ID*/
	public static String getOrderIdAfterReport(Context ct)
	{
		// Returns "" when no order id has been stored.
		return getSelfReportPrefs(ct).getString("OrderIdAfterReport", "");
	}

	/**设置正在自报的订单ID*/
	public static void setDrivingOrderId(Context ct, String orderId)
	{
		getSelfReportPrefs(ct).edit().putString("DrivingOrderId", orderId).commit();
	}

	/**获取正在自报的订单ID*/
	public static String getDrivingOrderId(Context ct)
	{
		return getSelfReportPrefs(ct).getString("DrivingOrderId", "");
	}

	/**设置自报状态*/
	public static void setSelfReportState(Context ct, int state)
	{
		getSelfReportPrefs(ct).edit().putInt("SelfReportState", state).commit();
	}

	/**获得自报状态*/
	public static int getSelfReportState(Context ct)
	{
		// Returns 3 when no state has been stored.
		return getSelfReportPrefs(ct).getInt("SelfReportState", 3);
	}

	/**设置行驶计时任务是否正在运行*/
	public static void setDrivingTimeTaskRunning(Context ct, boolean value)
	{
		getSelfReportPrefs(ct).edit().putBoolean("IsDrivingTimeTaskRunning", value).commit();
	}

	/**保存自驾距离汇报轨迹数据*/
	public static void saveDrivingLocData(Context ct, List<LocationPoint> locPoints)
	{
		SharedPreferences.Editor editor = getDistancePrefs(ct).edit();
		JSONArray array = new JSONArray();
		JSONObject obj;
		// JSONObject.put rejects NaN or infinite doubles with a JSONException. That ends the loop,
		// and the points converted before the bad one are still saved below.
		try {
			LocationPoint locPoint;
			for(int i = 0; i<locPoints.size(); i++){
				locPoint = locPoints.get(i);
				obj = new JSONObject();
				obj.put("a", locPoint.lat);
				obj.put("o", locPoint.lng);
				obj.put("t", locPoint.time);
				array.put(i, obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty list stores "" rather than "[]". The loaders treat "" as no data and return an
		// empty list.
		if (locPoints.size() == 0) {
			editor.putString("DrivingLocDataS", "").commit();
		} else
			editor.putString("DrivingLocDataS", array.toString()).commit();
	}

	/**加载自驾距离汇报轨迹数据*/
	public static ArrayList<LocationPoint> loadDrivingLocData(Context ct)
	{
		ArrayList<LocationPoint> locPoints = new ArrayList<LocationPoint>();
		SharedPreferences prefs = getDistancePrefs(ct);
		String trackJson = prefs.getString("DrivingLocDataS", "");
		// A missing key and a stored "" both skip parsing and give an empty list.
		if(!TextUtils.isEmpty(trackJson))
		{
			try {
				JSONArray array = new JSONArray(trackJson);
				JSONObject obj;
				LocationPoint locPoint;
				for(int i = 0; i<array.length(); i++){
					obj = array.getJSONObject(i);
					locPoint = new LocationPoint();
					// getDouble and getLong throw when a field is missing or not numeric. The
					// catch then returns only the points read before that element.
					locPoint.lat = obj.getDouble("a");
					locPoint.lng = obj.getDouble("o");
					locPoint.time = obj.getLong("t");
					locPoints.add(locPoint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return locPoints;
	}

	/**按订单ID保存行驶轨迹数据*/
	public static void saveDrivingTrack(Context ct, String orderId, List<LocationPoint> locPoints)
	{
		// Same encoding as saveDrivingLocData, but the key is "DrivingTrack"+orderId, e.g. order
		// "123" gives "DrivingTrack123". This is the prefix that DrivingTrackCleaner scans.
		SharedPreferences.Editor editor = getDistancePrefs(ct).edit();
		JSONArray array = new JSONArray();
		JSONObject obj;
		try {
			LocationPoint locPoint;
			for(int i = 0; i<locPoints.size(); i++){
				locPoint = locPoints.get(i);
				obj = new JSONObject();
				obj.put("a", locPoint.lat);
				obj.put("o", locPoint.lng);
				obj.put("t", locPoint.time);
				array.put(i, obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (locPoints.size() == 0) {
			editor.putString("DrivingTrack" + orderId, "").commit();
		} else
			editor.putString("DrivingTrack" + orderId, array.toString()).commit();
	}

	/**按订单ID加载行驶轨迹数据*/
	public static ArrayList<LocationPoint> loadDrivingTrack(Context ct, String orderId)
	{
		ArrayList<LocationPoint> locPoints = new ArrayList<LocationPoint>();
		SharedPreferences prefs = getDistancePrefs(ct);
		// Must be called with the same orderId string that was used to save the track, or the key
		// will not match and an empty list is returned.
		String trackJson = prefs.getString("DrivingTrack" + orderId, "");
		if(!TextUtils.isEmpty(trackJson))
		{
			try {
				JSONArray array = new JSONArray(trackJson);
				JSONObject obj;
				LocationPoint locPoint;
				for(int i = 0; i<array.length(); i++){
					obj = array.getJSONObject(i);
					locPoint = new LocationPoint();
					locPoint.lat = obj.getDouble("a");
					locPoint.lng = obj.getDouble("o");
					locPoint.time = obj.getLong("t");
					locPoints.add(locPoint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return locPoints;
	}

	/**保存汇报后的轨迹*/
	public static void saveTrackAfterReport(Context ct, String orderId, List<LocationPoint> locPoints)
	{
		// The "TrackAfterReport" prefix is not matched by DrivingTrackCleaner, so these tracks
		// stay until they are overwritten.
		saveTrack(ct, "TrackAfterReport" + orderId, locPoints);
	}

	/**加载汇报后的轨迹*/
	public static ArrayList<LocationPoint> loadTrackAfterReport(Context ct, String orderId)
	{
		return loadTrack(ct, "TrackAfterReport" + orderId);
	}

	/**保存轨迹*/
	public static void saveTrack(Context ct, String key, List<LocationPoint> locPoints)
	{
		// General form of the track writers: the caller supplies the whole key, and the points are
		// encoded into the distance preferences in the same a/o/t format.
		SharedPreferences.Editor editor = getDistancePrefs(ct).edit();
		JSONArray array = new JSONArray();
		JSONObject obj;
		try {
			LocationPoint locPoint;
			for(int i = 0; i<locPoints.size(); i++){
				locPoint = locPoints.get(i);
				obj = new JSONObject();
				obj.put("a", locPoint.lat);
				obj.put("o", locPoint.lng);
				obj.put("t", locPoint.time);
				array.put(i, obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (locPoints.size() == 0) {
			editor.putString(key, "").commit();
		} else
			editor.putString(key, array.toString()).commit();
	}

	/**加载轨迹*/
	public static ArrayList<LocationPoint> loadTrack(Context ct, String key)
	{
		ArrayList<LocationPoint> locPoints = new ArrayList<LocationPoint>();
		SharedPreferences prefs = getDistancePrefs(ct);
		// Reads from the distance file only, so a key that was written to the self-report file
		// will not be found here.
		String trackJson = prefs.getString(key, "");
		if(!TextUtils.isEmpty(trackJson))
		{
			try {
				JSONArray array = new JSONArray(trackJson);
				JSONObject obj;
				LocationPoint locPoint;
				for(int i = 0; i<array.length(); i++){
					obj = array.getJSONObject(i);
					locPoint = new LocationPoint();
					locPoint.lat = obj.getDouble("a");
					locPoint.lng = obj.getDouble("o");
					locPoint.time = obj.getLong("t");
					locPoints.add(locPoint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return locPoints;
	}

	/**设置是否在中途等待*/
	public static void setMidWait(Context ct, boolean value)
	{
		getSelfReportPrefs(ct).edit().putBoolean("IsMidWait", value).commit();
	}

	/**是否正在中途等待*/
	public static boolean isMidWait(Context ct)
	{
		// Returns false when never set.
		return getSelfReportPrefs(ct).getBoolean("IsMidWait", false);
	}

	/**设置是否点击了到达按钮*/
	public static void setArriveClicked(Context ct, boolean value)
	{
		getSelfReportPrefs(ct).edit().putBoolean("IsArriveClicked", value).commit();
	}

	/**是否点击了到达按钮*/
	public static boolean isArriveClicked(Context ct)
	{
		return getSelfReportPrefs(ct).getBoolean("IsArriveClicked", false);
	}

	/**设置自报实际下单时间*/
	public static void setSelfReportRealOrderTime(Context ct, long value)
	{
		// Stored as a long. The getter returns 0 when no value has been stored.
		getSelfReportPrefs(ct).edit().putLong("SelfReportRealOrderTime", value).commit();
	}

	/**获取自报实际下单时间*/
	public static long getSelfReportRealOrderTime(Context ct)
	{
		return getSelfReportPrefs(ct).getLong("SelfReportRealOrderTime", 0);
	}

	/**设置自报开始地址*/
	public static void setSelfCheckOutStartLoc(Context ct, String value)
	{
		getSelfReportPrefs(ct).edit().putString("SelfCheckOutStartLoc", value).commit();
	}

	/**获取自报开始地址*/
	public static String getSelfCheckOutStartLoc(Context ct)
	{
		return getSelfReportPrefs(ct).getString("SelfCheckOutStartLoc", "");
	}

	/**设置自报乘客名字*/
	public static void setSelfCheckOutPassengerName(Context ct, String value)
	{
		getSelfReportPrefs(ct).edit().putString("SelfCheckOutPassengerName", value).commit();
	}

	/**获取自报乘客名字*/
	public static String getSelfCheckOutPassengerName(Context ct)
	{
		return getSelfReportPrefs(ct).getString("SelfCheckOutPassengerName", "");
	}

	/**设置自报车牌号*/
	public static void setSelfCheckOutCarNumber(Context ct, String value)
	{
		getSelfReportPrefs(ct).edit().putString("SelfCheckOutCarNumber", value).commit();
	}

	/**获取自报车牌号*/
	public static String getSelfCheckOutCarNumber(Context ct)
	{
		return getSelfReportPrefs(ct).getString("SelfCheckOutCarNumber", "");
	}

	/**自报到达时是否做了初始化*/
	public static void setSelfReportConfirmWaitStartTimeInit(Context ct, boolean value)
	{
		// Records whether the confirm-wait start time has been initialized, so that the start time
		// below is not overwritten on later arrivals.
		getSelfReportPrefs(ct).edit().putBoolean("IsSelfReportConfirmWaitStartTimeInit", value).commit();
	}

	/**自报是否在到达时做了初始化*/
	public static boolean isSelfReportConfirmWaitStartTimeInit(Context ct)
	{
		return getSelfReportPrefs(ct).getBoolean("IsSelfReportConfirmWaitStartTimeInit", false);
	}

	/**设置自报确认等待开始时间*/
	public static void setSelfReportConfirmWaitStartTime(Context ct, long value)
	{
		getSelfReportPrefs(ct).edit().putLong("SelfReportConfirmWaitStartTime", value).commit();
	}

	/**获取自报确认等待开始时间*/
	public static long getSelfReportConfirmWaitStartTime(Context ct)
	{
		// Returns 0 when unset. Callers that compute elapsed time from it need to check the init
		// flag first.
		return getSelfReportPrefs(ct).getLong("SelfReportConfirmWaitStartTime", 0);
	}

	/**设置自报已用等待时间*/
	public static void setSelfCheckOutWaitTime(Context ct, long value)
	{
		getSelfReportPrefs(ct).edit().putLong("SelfCheckOutWaitTime", value).commit();
	}

	/**获取自报已用等待时间*/
	public static long getSelfCheckOutWaitTime(Context ct)
	{
		return getSelfReportPrefs(ct).getLong("SelfCheckOutWaitTime", 0);
	}

	/**设置自报行程开始时间*/
	public static void setSelfCheckOutStartTime(Context ct, long value)
	{
		getSelfReportPrefs(ct).edit().putLong("SelfCheckOutStartTime", value).commit();
	}

	/**获取自报行程开始时间*/
	public static long getSelfCheckOutStartTime(Context ct)
	{
		return getSelfReportPrefs(ct).getLong("SelfCheckOutStartTime", 0);
	}

	/**设置自报已经发车时间*/
	public static void setSelfReportReadyTime(Context ct, long value)
	{
		getSelfReportPrefs(ct).edit().putLong("SelfReportReadyTime", value).commit();
	}

	/**获取自报已经发车时间*/
	public static long getSelfReportReadyTime(Context ct)
	{
		return getSelfReportPrefs(ct).getLong("SelfReportReadyTime", 0);
	}

	/**设置自报已经发车地址*/
	public static void setSelfReportReadyLoc(Context ct, String value)
	{
		getSelfReportPrefs(ct).edit().putString("SelfReportReadyLoc", value).commit();
	}

	/**获取自报已经发车地址*/
	public static String getSelfReportReadyLoc(Context ct)
	{
		return getSelfReportPrefs(ct).getString("SelfReportReadyLoc", "");
	}

	/**设置自报开始地址*/
	public static void setSelfReportStartLoc(Context ct, String value)
	{
		getSelfReportPrefs(ct).edit().putString("SelfReportStartLoc", value).commit();
	}

	/**获取自报开始地址*/
	public static String getSelfReportStartLoc(Context ct)
	{
		return getSelfReportPrefs(ct).getString("SelfReportStartLoc", "");
	}

	/**设置自报中途等待起始时间*/
	public static void setSelfReportMidWaitStartTime(Context ct, long value)
	{
		getSelfReportPrefs(ct).edit().putLong("SelfReportMidWaitStartTime", value).commit();
	}

	/**获取自报中途等待起始时间*/
	public static long getSelfReportMidWaitStartTime(Context ct)
	{
		return getSelfReportPrefs(ct).getLong("SelfReportMidWaitStartTime", 0);
	}

	/**设置自报行驶中的中途等待时间*/
	public static void setSelfReportDrivingMidWaitTime(Context ct, long value)
	{
		getSelfReportPrefs(ct).edit().putLong("SelfReportDrivingMidWaitTime", value).commit();
	}

	/**获取自报行驶中的中途等待时间*/
	public static long getSelfReportDrivingMidWaitTime(Context ct)
	{
		return getSelfReportPrefs(ct).getLong("SelfReportDrivingMidWaitTime", 0);
	}

	/**设置是否是从自驾行程界面定位*/
	public static void setFromSelfReportDrivingTabLocation(Context ct, boolean value)
	{
		getSelfReportPrefs(ct).edit().putBoolean("IsFromSelfReportDrivingTabLocation", value).commit();
	}

	/**是否是从自驾行程界面定位*/
	public static boolean isFromSelfReportDrivingTabLocation(Context ct)
	{
		return getSelfReportPrefs(ct).getBoolean("IsFromSelfReportDrivingTabLocation", false);
	}

	/**设置是否是从自驾汇报界面点击的定位*/
	public static void setFromSelfReportDrivingMain(Context ct, boolean value)
	{
		getSelfReportPrefs(ct).edit().putBoolean("IsFromSelfReportDrivingMain", value).commit();
	}

	/**是否是从自驾汇报界面点击的定位*/
	public static boolean isFromSelfReportDrivingMain(Context ct)
	{
		return getSelfReportPrefs(ct).getBoolean("IsFromSelfReportDrivingMain", false);
	}

	/**设置行程界面轨迹是否显示了*/
	public static void setDrivingTrackShow(Context ct, boolean value)
	{
		getSelfReportPrefs(ct).edit().putBoolean("IsDrivingTrackShow", value).commit();
	}

	/**行程界面轨迹是否显示了*/
	public static boolean isDrivingTrackShow(Context ct)
	{
		return getSelfReportPrefs(ct).getBoolean("IsDrivingTrackShow", false);
	}

	/**设置自报行程点的索引*/
	public static void setDrivingPointInd(Context ct, int value)
	{
		// Index into a saved track. The getter returns 0 when unset, which points at the first
		// element.
		getSelfReportPrefs(ct).edit().putInt("DrivingPointInd", value).commit();
	}

	/**获取自报行程点的索引*/
	public static int getDrivingPointInd(Context ct)
	{
		return getSelfReportPrefs(ct).getInt("DrivingPointInd", 0);
	}

	/**设置自报手工输入的行驶里程*/
	public static void setSelfInputDistance(Context ct, String value)
	{
		getSelfReportPrefs(ct).edit().putString("SelfInputDistance", value).commit();
	}

	/**获取自报手工输入的行驶里程*/
	public static String getSelfInputDistance(Context ct)
	{
		return getSelfReportPrefs(ct).getString("SelfInputDistance", "");
	}

	/**行程最新的停车地址*/
	public static void setSelfCheckOutStopLoc(Context ct, String value)
	{
		getSelfReportPrefs(ct).edit().putString("SelfCheckOutStopLoc", value).commit();
	}

	/**行程最新的停车地址*/
	public static String getSelfCheckOutStopLoc(Context ct)
	{
		return getSelfReportPrefs(ct).getString("SelfCheckOutStopLoc", "");
	}

	/**行程最新的停车地址Lat*/
	public static void setSelfCheckOutStopLat(Context ct, double value)
	{
		// The double is stored as its string form, e.g. 31.5 becomes "31.5".
		// getSelfCheckOutStopLat parses it back.
		getSelfReportPrefs(ct).edit().putString("SelfCheckOutStopLat", String.valueOf(value)).commit();
	}

	/**行程最新的停车地址Lat*/
	public static double getSelfCheckOutStopLat(Context ct)
	{
		String lat = getSelfReportPrefs(ct).getString("SelfCheckOutStopLat", "");
		double ret = 0;
		try{
			// When the key is unset, lat is "" and Double.valueOf throws NumberFormatException.
			// The exception is caught, and 0 is returned.
			ret = Double.valueOf(lat);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**行程最新的停车地址Lng*/
	public static void setSelfCheckOutStopLng(Context ct, double value)
	{
		getSelfReportPrefs(ct).edit().putString("SelfCheckOutStopLng", String.valueOf(value)).commit();
	}

	/**行程最新的停车地址Lng*/
	public static double getSelfCheckOutStopLng(Context ct)
	{
		String lng = getSelfReportPrefs(ct).getString("SelfCheckOutStopLng", "");
		double ret = 0;
		try{
			// Same parsing as the latitude getter: an unset or malformed value yields 0.
			ret = Double.valueOf(lng);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**设置自报行驶停车时间*/
	public static void setSelfReportDrivingStopTime(Context ct, long value)
	{
		getSelfReportPrefs(ct).edit().putLong("SelfReportDrivingStopTime", value).commit();
	}

	/**获取自报行驶停车时间*/
	public static long getSelfReportDrivingStopTime(Context ct)
	{
		return getSelfReportPrefs(ct).getLong("SelfReportDrivingStopTime", 0);
	}

	/**设置最新统计的行程里程*/
	public static void setSelfCheckOutDistance(Context ct, String distance)
	{
		getSelfReportPrefs(ct).edit().putString("SelfCheckOutDistance", distance).commit();
	}

	/**获取最新统计的行程里程*/
	public static String getSelfCheckOutDistance(Context ct)
	{
		// The distance is kept as the caller's string, unparsed. The default is "".
		return getSelfReportPrefs(ct).getString("SelfCheckOutDistance", "");
	}

	/**设置等待详情*/
	public static void setWaitDetail(Context ct, String waitDetail)
	{
		getSelfReportPrefs(ct).edit().putString("WaitDetail", waitDetail).commit();
	}

	/**获取等待详情*/
	public static String getWaitDetail(Context ct)
	{
		return getSelfReportPrefs(ct).getString("WaitDetail", "");
	}

	/**清理残留轨迹*/
	public static void cleanDrivingTracks(Context ct, List<OrderInfo> orderInfoList)
	{
		// An empty list returns before any thread starts. With an empty id set, the cleaner would
		// remove every "DrivingTrack" key.
		if(orderInfoList.size() == 0)
			return;

		// A new thread is started on each call and is not joined, so this returns before any key
		// is removed.
		Thread thread = new Thread(new DrivingTrackCleaner(orderInfoList, ct));
		thread.start();
	}

	/**清理残留的收费信息缓存*/
	public static void cleanPriceCache(Context ct, List<OrderInfo> orderInfoList)
	{
		// Same guard as cleanDrivingTracks: with an empty list, every cached fare would otherwise
		// be deleted.
		if(orderInfoList.size() == 0)
			return;

		// Runs in the background. Fares for orders missing from the list disappear only after the
		// thread finishes.
		Thread thread = new Thread(new PriceCacheCleaner(orderInfoList, ct));
		thread.start();
	}

	/**缓存订单的收费信息*/
	public static void setDjPrices(Context ct, String orderId, String djPrices)
	{
		// The key is "ce_dj_prices"+orderId in the self-report file. PriceCacheCleaner later drops
		// the keys whose order is no longer listed.
		getSelfReportPrefs(ct).edit().putString("ce_dj_prices" + orderId, djPrices).commit();
	}

	/**获取缓存的订单收费信息，解析失败时返回null*/
	public static FareDetail getDjPrices(Context ct, String orderId)
	{
		FareDetail fareDetail = null;
		String djPrices = getSelfReportPrefs(ct).getString("ce_dj_prices" + orderId, "");
		if(!TextUtils.isEmpty(djPrices))
		{
			FareDetail parsed = new FareDetail();
			try {
				// parsed is assigned to fareDetail only after parse returns. A JSONException
				// therefore yields null instead of a partly filled FareDetail.
				parsed.parse(new JSONObject(djPrices));
				fareDetail = parsed;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returns null when nothing is cached, when "" is stored, or when the JSON fails to parse.
		return fareDetail;
	}

	/**设置导航时间*/
	public static void setSelfReportNaviTime(Context ct, long value)
	{
		// Stored in the self-report file under its own key, separate from the navigation start
		// time below.
		getSelfReportPrefs(ct).edit().putLong("SelfReportNaviTime", value).commit();
	}

	/**设置导航开始时间*/
	public static void setSelfReportNaviStartTime(Context ct, long value)
	{
		getSelfReportPrefs(ct).edit().putLong("SelfReportNaviStartTime", value).commit();
	}

	/**获取导航开始时间*/
	public static long getSelfReportNaviStartTime(Context ct)
	{
		return getSelfReportPrefs(ct).getLong("SelfReportNaviStartTime", 0);
	}

	/**保存导航轨迹数据*/
	public static void saveNaviTrack(Context ct, List<LocationPoint> locPoints)
	{
		SharedPreferences.Editor editor = getDistancePrefs(ct).edit();
		JSONArray array = new JSONArray();
		JSONObject obj;
		try {
			LocationPoint locPoint;
			for(int i = 0; i<locPoints.size(); i++){
				locPoint = locPoints.get(i);
				obj = new JSONObject();
				obj.put("a", locPoint.lat);
				obj.put("o", locPoint.lng);
				obj.put("t", locPoint.time);
				array.put(i, obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// As with the other track writers, an empty list stores "", which loadNaviTrack reads as
		// no points.
		if (locPoints.size() == 0) {
			editor.putString("NaviTrack", "").commit();
		} else{
			try{
				// Errors are caught as well as exceptions here. If array.toString() throws an
				// Error, such as running out of memory on a long track, nothing is written and the
				// previous value remains.
				editor.putString("NaviTrack", array.toString()).commit();
			}catch(Error e){
				e.printStackTrace();
			}
		}

	}

	/**加载导航轨迹数据*/
	public static ArrayList<LocationPoint> loadNaviTrack(Context ct)
	{
		ArrayList<LocationPoint> locPoints = new ArrayList<LocationPoint>();
		SharedPreferences prefs = getDistancePrefs(ct);
		String trackJson = prefs.getString("NaviTrack", "");
		if(!TextUtils.isEmpty(trackJson))
		{
			try {
				JSONArray array = new JSONArray(trackJson);
				JSONObject obj;
				LocationPoint locPoint;
				for(int i = 0; i<array.length(); i++){
					obj = array.getJSONObject(i);
					locPoint = new LocationPoint();
					// The opt getters do not throw on a missing or non-numeric field: the
					// coordinates become NaN and the time becomes 0. The point is still added, and
					// loading continues.
					locPoint.lat = obj.optDouble("a");
					locPoint.lng = obj.optDouble("o");
					locPoint.time = obj.optLong("t");
					locPoints.add(locPoint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return locPoints;
	}

	/**设置是否存在开始导航以前的定位点*/
	public static void setNaviPre(Context ct, boolean value)
	{
		// Returns false from the getter when never set.
		getSelfReportPrefs(ct).edit().putBoolean("IsNaviPre", value).commit();
	}

	/**获取是否存在开始导航以前的定位点*/
	public static boolean isNaviPre(Context ct)
	{
		return getSelfReportPrefs(ct).getBoolean("IsNaviPre", false);
	}

	/**设置实际轨迹的索引*/
	public static void setRealTrackInd(Context ct, int value)
	{
		// The getter returns 0 when unset.
		getSelfReportPrefs(ct).edit().putInt("RealTrackInd", value).commit();
	}

	/**获取实际轨迹的索引*/
	public static int getRealTrackInd(Context ct)
	{
		return getSelfReportPrefs(ct).getInt("RealTrackInd", 0);
	}

	/**设置导航实际轨迹的索引*/
	public static void setNavRealTrackInd(Context ct, int value)
	{
		// Kept separately from RealTrackInd, so the navigation track and the real track each keep
		// their own index.
		getSelfReportPrefs(ct).edit().putInt("NavRealTrackInd", value).commit();
	}

	/**获取导航实际轨迹的索引*/
	public static int getNavRealTrackInd(Context ct)
	{
		return getSelfReportPrefs(ct).getInt("NavRealTrackInd", 0);
	}
}
