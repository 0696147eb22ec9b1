/*
 * Holds one name and value pair read from the "name" and "value" keys of a JSON object;
 * OrderDetail2 builds a list of these from its "nvs" array.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class NameValuePair2 extends BaseModel {
	public String name = null;
	public String value = null;

	@Override
	public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("name")) {
			name = json.getString("name");
		}

		if (json.has("value")) {
			value = json.getString("value");
		}

	}
}
