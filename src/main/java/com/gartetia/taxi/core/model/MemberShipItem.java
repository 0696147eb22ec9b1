package com.gartetia.taxi.core.model;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One membership card on sale: product id, price and original price in yuan (as text), title,
 * description and picture.
 */
public class MemberShipItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String productId = "";
	public String price = "";
	public String originalPrice = "";
	public String title = "";
	public String desc = "";
	public String imageUrl = "";

	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		productId = json.optString("product_id");
		price = json.optString("price");
		originalPrice = json.optString("original_price");
		title = json.optString("title");
		desc = json.optString("desc");
		imageUrl = json.optString("img");
	}
}
