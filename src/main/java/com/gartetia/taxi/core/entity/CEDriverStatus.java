/*
 * Tracks a driver's online state and online time from JSON, and converts between the DriverStatus
 * enum and the strings "ONLINE", "OFFLINE" and "WORKING". A new instance starts as DS_NOTKNOWN.
 * The string setter routes through getStatus_data, so any unrecognized text also becomes
 * DS_NOTKNOWN.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDriverStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String ONLINE = "ONLINE";
	public static final String OFFLINE = "OFFLINE";
	public static final String WORKING = "WORKING";
	public static final String NOTKNOWN = "";

	public enum DriverStatus {
		DS_NOTKNOWN, DS_ONLINE, DS_OFFLINE, DS_WORKING,
	}

	public String url;
	public String img;
	
	public int mOnlineTime = 0;
	private DriverStatus mDriverStatus;
	public int ungrab_num;

	/**
	 * DS_NOTKNOWN or null maps to the empty string, so a round trip through getStatus_data returns
	 * DS_NOTKNOWN.
	 */
	public static String getStatus_string(DriverStatus status) {
		String result = "";
		if (status == DriverStatus.DS_ONLINE)
			result = ONLINE;
		else if (status == DriverStatus.DS_OFFLINE)
			result = OFFLINE;
		else if (status == DriverStatus.DS_WORKING) {
			result = WORKING;
		}
		return result;
	}

	/**
	 * Matching ignores case, so "online" gives DS_ONLINE. A null argument throws
	 * NullPointerException because it is dereferenced.
	 */
	public static DriverStatus getStatus_data(String status) {
		DriverStatus result = DriverStatus.DS_NOTKNOWN;
		if (status.equalsIgnoreCase(ONLINE))
			result = DriverStatus.DS_ONLINE;
		else if (status.equalsIgnoreCase(OFFLINE))
			result = DriverStatus.DS_OFFLINE;
		else if (status.equalsIgnoreCase(WORKING)) {
			result = DriverStatus.DS_WORKING;
		}
		return result;
	}

	public CEDriverStatus() {
		this.setDriverStatus(DriverStatus.DS_NOTKNOWN);
	}

	public DriverStatus getDriverStatus() {
		return mDriverStatus;
	}

	public void setDriverStatus(DriverStatus status) {
		this.mDriverStatus = status;
	}

	public void setDriverStatus(String status) {
		this.setDriverStatus(CEDriverStatus.getStatus_data(status));
	}

	public void initWithJson(JSONObject json) throws JSONException,
			MalformedURLException, ParseException {
		String temp_string = null;

		if (json.has("ot"))
			temp_string = json.getString("ot");
		// An empty or missing "ot" leaves mOnlineTime unchanged.
		if (temp_string != null && temp_string.length() > 0) {
			mOnlineTime = Integer.valueOf(temp_string);
		}

		if (json.has("status")) {
			this.setDriverStatus(json.getString("status"));
		}
		// Applied after "status", so "partner_status" wins when both keys are present.
		if (json.has("partner_status")) {
			this.setDriverStatus(json.getString("partner_status"));
		}
		// optInt gives 0 when the key is missing, so ungrab_num is reset on every call.
		ungrab_num = json.optInt("ungrab_num");
		if (json.has("luck_draw")) {
			JSONObject luckdraw_json = json.getJSONObject("luck_draw");
			if (luckdraw_json.has("url")) {
				url = luckdraw_json.optString("url");
			}
			if (luckdraw_json.has("img")) {
				img = luckdraw_json.optString("img");
			}

		}

	}
}
