/*
 * Holds a user's display name and avatar address, both starting empty. parseFrom replaces each one
 * only when its key is in the JSON object.
 */
package com.driver.info.api.data;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBrief implements Serializable {

	public String name;
	public String avatar;//头像地址

	public UserBrief() {
		name = "";
		avatar = "";
	}

	public void parseFrom(JSONObject obj) throws JSONException,
			MalformedURLException, ParseException {

		if (obj.has("name")) {
			name = obj.getString("name");
		}
		if (obj.has("avatar")) {
			avatar = obj.getString("avatar");
		}

	}
}
