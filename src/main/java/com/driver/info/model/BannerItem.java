/*
 * Reads a banner's image and link addresses from the "img" and "link" keys of a JSON object; an
 * absent key leaves that field unchanged, initially null.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerItem extends BaseModel {
	public String imageUrl;
	public String linkUrl;

	@Override
	public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("img")) {
			imageUrl = json.getString("img");
		}

		if (json.has("link")) {
			linkUrl = json.getString("link");
		}
	}
}
