/*
 * Populates an order's fee breakdown from a JSON object: counts, fee values, distances, discount
 * and rebate text, total and coupon figures, plus a list of name and value pairs. Most keys are
 * copied only when present, so absent keys keep the field defaults. The nested pairs come from an
 * array encoded in the "nvs" key, and NameValuePair2 fills each one.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail2 extends BaseModel {
	public int qbCount;
	public String qbValue = "";
	public String qbDistance = "";
	public int waitCount;
	public int waitValue;

	public int djx = 0;
	public double distance;// 订单行驶公里
	public double distanceValue; // 订单行使公里计费
	public int dj;
	public int origin;
	public String discount = "0";// 优惠
	public String fanli = "0";// 返利
	public String oneOrigin = "0";

	public double total;// 总费用
	public int useCoupon;// 使用优惠券
	public int coupon;

	public int totalN;

	public ArrayList<NameValuePair2> nvsList;
	public String costTimeDesc = "";

	public long endTime = 0;

	@Override
	public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("qb")) {
			qbCount = json.getInt("qb");
		}
		if (json.has("qb_value")) {
			qbValue = json.getString("qb_value");
		}
		if (json.has("qb_distance")) {
			qbDistance = json.getString("qb_distance");
		}
		if (json.has("wait")) {
			waitCount = json.getInt("wait");
		}
		if (json.has("wait_value")) {
			waitValue = json.getInt("wait_value");
		}
		if (json.has("djx")) {
			djx = json.getInt("djx");
		}

		if (json.has("distance")) {
			distance = json.getDouble("distance");
		}
		if (json.has("distance_value")) {
			distanceValue = json.getDouble("distance_value");
		}
		if (json.has("dj")) {
			dj = json.getInt("dj");
		}
		if (json.has("origin")) {
			origin = json.getInt("origin");
		}

		if (json.has("discount")) {
			discount = json.getString("discount");
		}
		if (json.has("fanli")) {
			fanli = json.getString("fanli");
		}

		if (json.has("one_origin")) {
			oneOrigin = json.getString("one_origin");
		}

		if (json.has("total")) {
			total = json.getDouble("total");
		}

		if (json.has("use_coupon")) {
			useCoupon = json.getInt("use_coupon");
		}

		// A coupon value that getInt cannot read as an int, such as non-numeric text, is caught
		// and stored as 0 instead of aborting the whole fill.
		if (json.has("coupon")) {
			try {
				coupon = json.getInt("coupon");
			} catch (Exception e) {
				coupon = 0;
			}
		}

		if (json.has("total_n")) {
			totalN = json.getInt("total_n");
		}

		// nvsList is created whenever the key exists, so an empty "nvs" string yields an empty
		// list, while a missing key leaves nvsList null.
		if (json.has("nvs")) {
			nvsList = new ArrayList<NameValuePair2>();
			String nvsStr = json.getString("nvs");
			if (nvsStr.length() > 0) {
				JSONArray jaComments = new JSONArray(nvsStr);
				int count = jaComments.length();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						NameValuePair2 nv = new NameValuePair2();
						nv.fillFromJson(jaComments.getJSONObject(i));
						nvsList.add(nv);
					}
				}
			}
		}

		// Unlike the keys above, these two are always assigned: a missing key sets costTimeDesc to
		// an empty string and endTime to 0.
		costTimeDesc = json.optString("cost_time_desc");
		endTime = json.optLong("end_time");
	}
}
