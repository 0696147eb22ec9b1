/*
 * Reads a parking area's id, name, English name and its list of sites from a JSON object, passing
 * each site entry to Site.fromJson.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingLot extends BaseModel {
	public String id = null;
	public String englishName = null;
	public String name = null;

	public ArrayList<Site> parkings;

	/**
	 * Text fields start as empty strings rather than null, while parkings stays null until a
	 * "parkings" key is read.
	 */
	public ParkingLot() {
		name = "";
		englishName = "";
		parkings = null;
		id = "";
	}

	@Override
	public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("name")) {
			name = json.getString("name");
		}
		if (json.has("ename")) {
			englishName = json.getString("ename");
		}
		if (json.has("id")) {
			id = json.getString("id");
		}

		// The "parkings" value is read as text and parsed as a JSON array; empty text gives an
		// empty list and a missing key leaves parkings null.
		if (json.has("parkings")) {
			parkings = new ArrayList<Site>();
			String categoriesStr = json.getString("parkings");
			if (categoriesStr.length() > 0) {
				JSONArray jaCategories = new JSONArray(categoriesStr);
				int categoriesCount = jaCategories.length();
				if (categoriesCount > 0) {
					for (int i = 0; i < categoriesCount; i++) {
						Site categoryMap = new Site();
						categoryMap.fromJson(jaCategories.getJSONObject(i));
						parkings.add(categoryMap);
					}
				}
			}
		}
	}
}
