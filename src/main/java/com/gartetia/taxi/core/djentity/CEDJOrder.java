package com.gartetia.taxi.core.djentity;

import com.driver.info.model.BaseModel.OrderType;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order part of an order reply: numbers, times (epoch seconds), places, customer, fees and
 * the group and car details. A key that is absent keeps the field's current value.
 */
public class CEDJOrder extends CEDJBase
{
	private static final long serialVersionUID = 2L;

	/** A member of the order's group (admin or user). */
	public static class GroupInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String name = "";
		public String mobile = "";
	}

	/** The customer's car. */
	public static class CarInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String car_name = "";
		public String color = "";
	}

	public int mID = 0;
	public String mNO = "";
	public long mCreateTime = 0;
	public long mOrderTime = 0;
	public long mCallTime = 0;
	public String mOrderFrom = "";
	public String mPosition = "";
	public String mStartLoc = "";
	public String mEndLoc = "";
	public String mUsername = "";
	public String mPlateNo = "";
	public String mMobile = "";
	public String partner_name = "";
	public double mDiscount = 0;
	public String mDiscountDesc = "";
	public int mVip = 0;
	public double mBudget = 0;
	public String car_type = "";
	public String trans_type = "";
	/**
	 * Stays Drunk until a "type" key arrives; unknown type text also maps back to Drunk.
	 */
	public OrderType order_type = OrderType.Drunk;
	public double r_lat = 0;
	public double r_lng = 0;
	public double r_distance = 0;
	public long start_time = 0;
	public long end_time = 0;
	public String mDistanceLimit = "";
	public String mChatGroup = "";
	public int mUseCoupon = 0;
	public int mCoupon = 0;
	public String mClientAgent = "";
	public ArrayList<GroupInfo> groupAdmin = new ArrayList<GroupInfo>();
	public ArrayList<GroupInfo> groupUsers = new ArrayList<GroupInfo>();
	public ArrayList<String> imgL = new ArrayList<String>();
	public String create_from = "";
	public String create_from_name = "";
	public int taxi_num = 0;
	public String dj_mobile = "";
	public String type_name = "";
	public String topos = "";
	public double topos_lat = 0;
	public double topos_lng = 0;
	public String dd_name = "";
	public String dd_phone = "";
	public String password = "";
	public String comment = "";
	public boolean jump_togo = false;
	public long order_start = 0;
	/**
	 * Never read from a key of its own: it is derived from create_from when that key is present.
	 */
	public boolean isLm = false;
	public int yongjin = 0;
	public int one_origin = 0;
	public double mOrigin = 0;
	/**
	 * One CarInfo is kept for the order's life; reading a "car" object overwrites its two fields
	 * in place.
	 */
	public CarInfo ceCar = new CarInfo();
	public String order_tonum = "";
	public String flight_detail = "";
	public String flight_detail_link = "";

	/**
	 * Example: "12.5" gives 12.5 and "" gives old back unchanged; "abc" throws
	 * NumberFormatException.
	 */
	private static double toDouble(String s, double old)
	{
		return s.length() > 0 ? Double.parseDouble(s) : old;
	}

	/**
	 * Same rule for whole numbers: "3600" gives 3600, "" keeps old, and "12.5" throws
	 * NumberFormatException.
	 */
	private static long toLong(String s, long old)
	{
		return s.length() > 0 ? Long.parseLong(s) : old;
	}

	/**
	 * Both keys are required: an entry without "name" or "mobile" throws JSONException.
	 */
	private static GroupInfo toGroupInfo(JSONObject json) throws JSONException
	{
		GroupInfo info = new GroupInfo();
		info.name = json.getString("name");
		info.mobile = json.getString("mobile");
		return info;
	}

	/**
	 * Numbers may arrive as text; an empty value keeps the current one, and text that is not a
	 * number throws NumberFormatException.
	 */
	@Override
	public void initWithJson(JSONObject json)
			throws JSONException, MalformedURLException, ParseException
	{
		if (json.has("id")) {
			mID = json.getInt("id");
		}
		if (json.has("order_no")) {
			mNO = json.getString("order_no");
		}
		// optString returns "" for a missing key, which toLong treats as "keep the current value".
		mCreateTime = toLong(json.optString("create_time"), mCreateTime);
		mOrderTime = toLong(json.optString("order_time"), mOrderTime);
		mCallTime = toLong(json.optString("call_time"), mCallTime);
		if (json.has("order_from")) {
			mOrderFrom = json.getString("order_from");
		}
		if (json.has("position")) {
			mPosition = json.getString("position");
		}
		if (json.has("startloc")) {
			mStartLoc = json.getString("startloc");
		}
		if (json.has("endloc")) {
			mEndLoc = json.getString("endloc");
		}
		if (json.has("name")) {
			mUsername = json.getString("name");
		}
		if (json.has("plateno")) {
			mPlateNo = json.getString("plateno");
		}
		if (json.has("mobile")) {
			mMobile = json.getString("mobile");
		}
		if (json.has("partner_name")) {
			partner_name = json.getString("partner_name");
		}
		mDiscount = toDouble(json.optString("discount"), mDiscount);
		if (json.has("discount_desc")) {
			mDiscountDesc = json.getString("discount_desc");
		}
		if (json.has("vip")) {
			mVip = json.getInt("vip");
		}
		mBudget = toDouble(json.optString("budget"), mBudget);
		if (json.has("car_type")) {
			car_type = json.getString("car_type");
		}
		if (json.has("trans_type")) {
			trans_type = json.getString("trans_type");
		}
		// Matched case-insensitively, so "Pickup" and "PICKUP" both give Pickup; any other text,
		// including "", resets the type to Drunk.
		if (json.has("type")) {
			String type = json.getString("type");
			if (type.equalsIgnoreCase("rdrunk")) {
				order_type = OrderType.RDrunk;
			} else if (type.equalsIgnoreCase("business")) {
				order_type = OrderType.Business;
			} else if (type.equalsIgnoreCase("training")) {
				order_type = OrderType.Training;
			} else if (type.equalsIgnoreCase("long")) {
				order_type = OrderType.Long;
			} else if (type.equalsIgnoreCase("baoche")) {
				order_type = OrderType.Baoche;
			} else if (type.equalsIgnoreCase("zhisong")) {
				order_type = OrderType.ZhiSong;
			} else if (type.equalsIgnoreCase("parking")) {
				order_type = OrderType.Parking;
			} else if (type.equalsIgnoreCase("pickup")) {
				order_type = OrderType.Pickup;
			} else {
				order_type = OrderType.Drunk;
			}
		}
		r_lat = toDouble(json.optString("latitude"), r_lat);
		r_lng = toDouble(json.optString("longitude"), r_lng);
		r_distance = toDouble(json.optString("distance"), r_distance);
		start_time = toLong(json.optString("start_time"), start_time);
		end_time = toLong(json.optString("end_time"), end_time);
		if (json.has("distance_limit")) {
			mDistanceLimit = json.getString("distance_limit");
		}
		if (json.has("chat_group")) {
			mChatGroup = json.getString("chat_group");
		}
		if (json.has("use_coupon")) {
			mUseCoupon = json.getInt("use_coupon");
		}
		if (json.has("coupon")) {
			mCoupon = json.getInt("coupon");
		}
		if (json.has("client_agent")) {
			mClientAgent = json.getString("client_agent");
		}
		if (json.has("group_admin")) {
			// The server's "group_admin" is read as one object, not an array, so the list is
			// rebuilt holding just that one entry.
			groupAdmin = new ArrayList<GroupInfo>();
			groupAdmin.add(toGroupInfo(json.getJSONObject("group_admin")));
		}
		if (json.has("group_users")) {
			// The new list is assigned before the loop, so an entry that throws leaves groupUsers
			// holding only the entries read before it.
			groupUsers = new ArrayList<GroupInfo>();
			JSONArray users = json.getJSONArray("group_users");
			for (int i = 0; i < users.length(); i++) {
				groupUsers.add(toGroupInfo(users.getJSONObject(i)));
			}
		}
		if (json.has("imgs")) {
			imgL = new ArrayList<String>();
			JSONArray imgs = json.getJSONArray("imgs");
			for (int i = 0; i < imgs.length(); i++) {
				imgL.add(imgs.getString(i));
			}
		}
		if (json.has("create_from")) {
			// isLm is recomputed only when create_from is present; without that key the previous
			// flag stays.
			create_from = json.getString("create_from");
			// Orders that came in through the alliance carry create_from "UNION".
			isLm = "UNION".equals(create_from);
		}
		if (json.has("create_from_name")) {
			create_from_name = json.getString("create_from_name");
		}
		if (json.has("taxi_num")) {
			taxi_num = json.getInt("taxi_num");
		}
		if (json.has("dj_mobile")) {
			dj_mobile = json.getString("dj_mobile");
		}
		if (json.has("type_name")) {
			type_name = json.getString("type_name");
		}
		if (json.has("topos")) {
			topos = json.getString("topos");
		}
		topos_lat = toDouble(json.optString("topos_lat"), topos_lat);
		topos_lng = toDouble(json.optString("topos_lng"), topos_lng);
		if (json.has("dd_name")) {
			dd_name = json.getString("dd_name");
		}
		if (json.has("dd_phone")) {
			dd_phone = json.getString("dd_phone");
		}
		if (json.has("password")) {
			password = json.getString("password");
		}
		if (json.has("comment")) {
			comment = json.getString("comment");
		}
		if (json.has("jump_togo")) {
			// optBoolean reads true, false or their text forms; any other value gives false.
			jump_togo = json.optBoolean("jump_togo");
		}
		if (json.has("order_start")) {
			order_start = json.optLong("order_start");
		}
		if (json.has("yongjin")) {
			yongjin = json.optInt("yongjin");
		}
		if (json.has("one_origin")) {
			one_origin = json.optInt("one_origin");
		}
		mOrigin = toDouble(json.optString("origin"), mOrigin);
		// optJSONObject gives null when "car" is absent or is not an object, leaving ceCar as it
		// was; a car object missing a key sets that field to "".
		JSONObject car = json.optJSONObject("car");
		if (car != null) {
			ceCar.car_name = car.optString("car_name");
			ceCar.color = car.optString("color");
		}
		// Unlike the keys above, these three are always overwritten and become "" when their key
		// is absent.
		order_tonum = json.optString("order_tonum");
		flight_detail = json.optString("flight_detail");
		flight_detail_link = json.optString("flight_detail_link");
	}
}
