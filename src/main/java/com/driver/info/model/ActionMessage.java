/*
 * Fills an action message's content, action, mobile and time fields from a JSON object, leaving
 * each field at its default when its key is absent.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionMessage extends BaseModel {
	public String mobile = null;
	public long time = 0;
	public String action = null;
	public String content = null;

	@Override
	public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("content")) {
			content = json.getString("content");
		}

		if (json.has("action")) {
			action = json.getString("action");
		}

		if (json.has("mobile")) {
			mobile = json.getString("mobile");
		}

		// Time arrives as text: missing or empty text leaves time at 0, "12345" becomes 12345, and
		// non-numeric text or a number outside int range throws NumberFormatException.
		String temp = null;
		if (json.has("time")) {
			temp = json.getString("time");
		}

		if (temp != null && temp.length() > 0) {
			time = Integer.parseInt(temp);
		}
	}
}
