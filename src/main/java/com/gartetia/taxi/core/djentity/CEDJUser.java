/*
 * Holds a user profile filled from a JSON object by initWithJson. Each guarded key overwrites its
 * field only when present, so fields keep their defaults or earlier values otherwise. The
 * exception is the last five optString reads, which are written on every call. Numeric values
 * arrive as strings and are parsed, and an empty string leaves the old value in place, except for
 * score.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJUser extends CEDJBase {
	private static final long serialVersionUID = 2L;

	public int mID = 0;
	public String mMobile = "";
	public String mToken = "";
	public int mOrderTotal = 0;
	public int mOrderShow = 0;
	public int mOrderNoshow = 0;
	public String mInviteCode = "";
	public double mBalance = 0.0;
	public long mScore = 0;
	public int mCouponNum = 0;
	public String mGender = "1";
	public String mName = "";
	public String mAddress = "";
	public double mAddressLat = 0.0;
	public double mAddressLng = 0.0;
	public String mWorkAddress = "";
	public double mWorkAddressLat = 0.0;
	public double mWorkAddressLng = 0.0;
	public String mImPwd;
	public String city_id;
	public String gkx_id;
	public String parking_id;
	public String create_from;
	public String sub_mobile = "";
	public String mImUser;
	public String fanli_type;
	public String avatar = "";
	public String daijia_type = "";
	public String company = "";
	public int max_num;
	public double money;
	public String is_parking_manage;
	public String check_audit_status;
	public String audit_status;
	public String id_card = "";
	public String company_id = "";
	public String max_yongjin = "";
	public String recommender = "";
	public String template_id;

	public void initWithJson(JSONObject json) throws JSONException,
			MalformedURLException, ParseException {
		// The ID comes from the first key present among "id", "user_id" and "userid". For example,
		// {"id":"","user_id":"7"} picks "id", finds it empty, and leaves mID at 0 without trying
		// "user_id".
		String temp_string = null;
		if (json.has("id")) {
			temp_string = json.getString("id");
		} else if (json.has("user_id")) {
			temp_string = json.getString("user_id");
		} else if (json.has("userid")) {
			temp_string = json.getString("userid");
		}
		if (temp_string != null && temp_string.length() > 0) {
			// A non-numeric string throws NumberFormatException, which is unchecked and not among
			// the declared exceptions.
			mID = Integer.valueOf(temp_string);
		}
		if (json.has("mobile")) {
			mMobile = json.getString("mobile");
		}
		if (json.has("city_id")) {
			city_id = json.getString("city_id");
		}
		if (json.has("gkx_id")) {
			gkx_id = json.getString("gkx_id");
		}
		if (json.has("is_parking_manage")) {
			is_parking_manage = json.getString("is_parking_manage");
		}
		if (json.has("check_audit_status")) {
			check_audit_status = json.getString("check_audit_status");
		}
		if (json.has("recommender")) {

			recommender = json.getString("recommender");
		}
		if (json.has("sub_mobile")) {
			sub_mobile = json.getString("sub_mobile");
		}

		// The "uid" key fills mToken, not mID.
		if (json.has("uid")) {
			mToken = json.getString("uid");
		}
		if (json.has("audit_status")) {
			audit_status = json.getString("audit_status");
		}
		// temp_string is reassigned here, so the earlier ID value does not leak into the order
		// counts.
		if (json.has("total")) {
			temp_string = json.getString("total");
			if (temp_string != null && temp_string.length() > 0) {
				mOrderTotal = Integer.parseInt(temp_string);
			}
		}
		if (json.has("show")) {
			temp_string = json.getString("show");
			if (temp_string != null && temp_string.length() > 0) {
				mOrderShow = Integer.parseInt(temp_string);
			}
		}
		if (json.has("noshow")) {
			temp_string = json.getString("noshow");
			if (temp_string != null && temp_string.length() > 0) {
				mOrderNoshow = Integer.parseInt(temp_string);
			}
		}
		if (json.has("invite_code")) {
			mInviteCode = json.getString("invite_code");
		}
		if (json.has("fanli_type")) {
			fanli_type = json.getString("fanli_type");
		}
		// The "money" key is parsed into mBalance, not into the field named money.
		if (json.has("money")) {
			temp_string = json.getString("money");
			if (temp_string != null && temp_string.length() > 0) {
				mBalance = Double.parseDouble(temp_string);
			}
		}
		if (json.has("score")) {
			temp_string = json.getString("score");
			if (temp_string != null && temp_string.length() > 0) {
				// Parsed as an int and then widened to long, so a value outside the int range
				// throws even though mScore is a long. An empty string explicitly resets mScore to
				// 0, unlike the other numeric fields, which keep their old value.
				mScore = Integer.parseInt(temp_string);
			} else {
				mScore = 0;
			}
		}
		if (json.has("coupons")) {
			// getInt throws JSONException if the value cannot be converted to an int.
			mCouponNum = json.getInt("coupons");
		}
		if (json.has("template_id")) {
			template_id = json.getString("template_id");
		}
		if (json.has("gender")) {
			mGender = json.getString("gender");
		}
		if (json.has("name")) {
			mName = json.getString("name");
		}
		if (json.has("address")) {
			mAddress = json.getString("address");
		}
		if (json.has("create_from")) {
			create_from = json.getString("create_from");
		}
		if (json.has("address_lat")) {
			temp_string = json.getString("address_lat");
			if (temp_string != null && temp_string.length() > 0) {
				mAddressLat = Double.valueOf(temp_string);
			}
		}
		if (json.has("address_lng")) {
			temp_string = json.getString("address_lng");
			if (temp_string != null && temp_string.length() > 0) {
				mAddressLng = Double.valueOf(temp_string);
			}
		}
		if (json.has("workaddr")) {
			mWorkAddress = json.getString("workaddr");
		}
		if (json.has("workaddress_lat")) {
			temp_string = json.getString("workaddress_lat");
			if (temp_string != null && temp_string.length() > 0) {
				mWorkAddressLat = Double.valueOf(temp_string);
			}
		}
		if (json.has("workaddress_lng")) {
			temp_string = json.getString("workaddress_lng");
			if (temp_string != null && temp_string.length() > 0) {
				mWorkAddressLng = Double.valueOf(temp_string);
			}
		}
		if (json.has("im_user")) {
			mImUser = json.getString("im_user");
		}
		if (json.has("im_pwd")) {
			mImPwd = json.getString("im_pwd");
		}
		if (json.has("parking_id")) {
			parking_id = json.getString("parking_id");
		}
		// optString returns "" for a missing key, so these five fields are overwritten on every
		// call, unlike the has-guarded fields above.
		avatar = json.optString("avatar");

		daijia_type = json.optString("daijia_type");
		company = json.optString("company");
		id_card = json.optString("id_card");
		company_id = json.optString("company_id");
	}
}
