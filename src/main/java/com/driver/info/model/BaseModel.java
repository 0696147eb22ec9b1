/*
 * Gives models an empty JSON hook to override and a shallow clone, and names the order kinds in a
 * nested enum.
 */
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
public class BaseModel implements Serializable, Cloneable {

	/**
	 * Kind of order, from the order's "type" key (OrderInfo.fromJson).
	 */
	public enum OrderType {
		Drunk, RDrunk, Business, Training, Long, Baoche, ZhiSong, Parking, Pickup
	}

	/**
	 * Empty by default, so calling it on a subclass that doesn't override it leaves the object
	 * unchanged.
	 */
	public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
	}

	/**
	 * A shallow copy, so adapters can keep their own list of the items they are given.
	 */
	@Override
	public Object clone() {
		BaseModel b = null;
		try {
			// Because this class implements Cloneable, super.clone does not throw here and the
			// null fallback is not reached; fields are copied by reference.
			b = (BaseModel) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return b;
	}
}
