/*
 * Reads a score string and a success flag from a JSON object.
 */
package com.driver.info.api.data;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreResult implements Serializable {

	public String score;
	
	public boolean success;
	
	public ScoreResult(){
		score="";
	}

	public void parseFrom(JSONObject obj) throws JSONException,
			MalformedURLException, ParseException {
			
			// Boolean.valueOf is true only for "true" in any case. A missing key, which optString
			// turns into an empty string, or any other text gives false.
			success = Boolean.valueOf(obj.optString("success"));
			score = obj.optString("score");

	}

}
