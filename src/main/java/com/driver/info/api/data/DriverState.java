/*
 * Tracks a driver's work status as an enum, plus an order count and an ungrabbed count, filled
 * from JSON by parseFrom. statusName and parseStatus translate between the enum and upper-case
 * names. Matching is case-insensitive, and any unrecognised text maps to DS_NOTKNOWN.
 */
package com.driver.info.api.data;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverState implements Serializable {

	public static String statusName(Status s) {
		if (s == Status.DS_ONLINE) {
			return "ONLINE";
		} else if (s == Status.DS_OFFLINE) {
			return "OFFLINE";
		} else if(s == Status.DS_WORKING){
			return "WORKING";
		}

		// DS_NOTKNOWN and null both give an empty string, which parseStatus maps back to
		// DS_NOTKNOWN.
		return "";
	}

	public static Status parseStatus(String name) {
		if (name.equalsIgnoreCase("ONLINE")) {
			return Status.DS_ONLINE;
		} else if (name.equalsIgnoreCase("OFFLINE")) {
			return Status.DS_OFFLINE;
		} else if(name.equalsIgnoreCase("WORKING")){
			return Status.DS_WORKING;
		}

		return Status.DS_NOTKNOWN;
	}

	public enum Status {
		DS_NOTKNOWN, DS_ONLINE, DS_OFFLINE, DS_WORKING
	}

	private Status status;

	public int orderTimes;

	/*
	 * 未接单的数量，即未抢单的数量
	 */
	public int ungrabNum;

	public DriverState() {
		orderTimes = 0;
		setStatus(Status.DS_NOTKNOWN);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setStatusByName(String name) {
		this.status = parseStatus(name);
	}

	public void parseFrom(JSONObject obj) throws JSONException,
			MalformedURLException, ParseException {
		String tmp = null;

		if (obj.has("ot")) {
			tmp = obj.getString("ot");
		}
		// orderTimes changes only for a non-empty ot, so a missing or empty value keeps the
		// current count. Text that is not an integer throws NumberFormatException.
		if (tmp != null && tmp.length() > 0) {
			orderTimes = Integer.valueOf(tmp);
		}

		if (obj.has("status")) {
			setStatusByName(obj.getString("status"));
		}

		// Checked after status, so partner_status wins when both keys are present.
		if (obj.has("partner_status")) {
			setStatusByName(obj.getString("partner_status"));
		}

		// optInt yields 0 when ungrab_num is missing or not a number.
		ungrabNum = obj.optInt("ungrab_num");
	}

}
