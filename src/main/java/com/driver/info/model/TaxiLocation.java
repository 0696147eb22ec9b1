/*
 * Converts a location update from JSON into taxi and user coordinates, distances, position text,
 * an audio value and a message. Numeric values arrive as strings and go through
 * Double.parseDouble; missing or empty strings leave the default 0.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiLocation extends BaseModel {
	public double latitude = 0;
	public double longitude = 0;
	public String taxiPosition = "";
	public double taxiDistance = 0;

	public double userLatitude = 0;
	public double userLongitude = 0;
	public String userPosition = "";
	public double userDistance = 0;

	public String audio = "";
	public String message = "";

	@Override
	public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		// The "latitude" key wins over "taxi_lat" when both exist; for {"taxi_lat":"31.5"}
		// latitude becomes 31.5, and non-numeric text throws NumberFormatException.
		String temp = null;
		if (json.has("latitude")) {
			temp = json.getString("latitude");
		} else if (json.has("taxi_lat")) {
			temp = json.getString("taxi_lat");
		}

		if (temp != null && temp.length() > 0) {
			latitude = Double.parseDouble(temp);
		}

		// temp is reset before each lookup so a value read for one field never carries into the
		// next when that field's key is missing.
		temp = null;
		if (json.has("longitude")) {
			temp = json.getString("longitude");
		} else if (json.has("taxi_lng")) {
			temp = json.getString("taxi_lng");
		}

		if (temp != null && temp.length() > 0) {
			longitude = Double.parseDouble(temp);
		}

		temp = null;
		if (json.has("taxi_distance")) {
			temp = json.getString("taxi_distance");
		}

		if (temp != null && temp.length() > 0) {
			taxiDistance = Double.parseDouble(temp);
		}

		// Text fields are copied as they are and keep their empty-string default when the key is
		// absent.
		if (json.has("taxi_pos")) {
			taxiPosition = json.getString("taxi_pos");
		}

		temp = null;
		if (json.has("user_distance")) {
			temp = json.getString("user_distance");
		}

		if (temp != null && temp.length() > 0) {
			userDistance = Double.parseDouble(temp);
		}

		temp = null;
		if (json.has("user_lat")) {
			temp = json.getString("user_lat");
		}

		if (temp != null && temp.length() > 0) {
			userLatitude = Double.parseDouble(temp);
		}

		temp = null;
		if (json.has("user_lng")) {
			temp = json.getString("user_lng");
		}

		if (temp != null && temp.length() > 0) {
			userLongitude = Double.parseDouble(temp);
		}

		if (json.has("user_pos")) {
			userPosition = json.getString("user_pos");
		}

		if (json.has("audio")) {
			audio = json.getString("audio");
		}

		if (json.has("msg")) {
			message = json.getString("msg");
		}
	}
}
