/*
 * Carries a server message taken from the msg key. When msg is absent, parseFrom leaves the
 * earlier text, which starts empty.
 */
package com.driver.info.api.data;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultMessage implements Serializable {

	public String message;

	public ResultMessage() {
		message = "";
	}

	public void parseFrom(JSONObject obj) throws JSONException,
			MalformedURLException, ParseException {

		if (obj.has("msg")) {
			message = obj.getString("msg");
		}

	}

}
