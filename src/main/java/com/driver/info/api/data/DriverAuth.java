/*
 * Holds a driver's authentication record read from JSON. parseFrom copies each of the five keys
 * only when it is present, and the constructor sets nothing. Absent keys therefore leave fields
 * null, or at their earlier value when another object is parsed into the same instance.
 */
package com.driver.info.api.data;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverAuth {

	public String id;
	public String name;
	public String userId;
	public String idCard;
	public String auditStatus;

	public DriverAuth() {
		
	}

	public void parseFrom(JSONObject obj) throws JSONException,
			MalformedURLException, ParseException {
		if (obj.has("id")) {
			id = obj.getString("id");
		}
		if (obj.has("name")) {
			name = obj.getString("name");
		}
		if (obj.has("user_id")) {
			userId = obj.getString("user_id");
		}
		if (obj.has("id_card")) {
			idCard = obj.getString("id_card");
		}
		if (obj.has("audit_status")) {
			auditStatus = obj.getString("audit_status");
		}
	}
}
