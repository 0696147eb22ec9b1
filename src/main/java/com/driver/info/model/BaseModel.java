package com.driver.info.model;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models filled from the server's JSON replies. Subclasses that read an object through
 * the common hook override fillFromJson; the others keep their own parse/fromJson method.
 */
public class BaseModel implements Serializable {

	/**
	 * Kind of order, from the order's "type" key (OrderInfo.fromJson).
	 */
	public enum OrderType {
		Drunk, RDrunk, Business, Training, Long, Baoche, ZhiSong, Parking, Pickup
	}

	public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
	}
}
