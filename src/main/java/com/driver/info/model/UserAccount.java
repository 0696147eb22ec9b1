/*
 * Fills a user account from a JSON object whose key names vary. The id may come from one of three
 * keys, and numeric fields arrive as text and are converted with Integer and Double parsing. Most
 * fields change only when their key exists, but the last five string fields use optString and are
 * cleared to empty when absent. Fields without a constructor default, such as templateId, imUser
 * and parkingId, stay null until their keys appear.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount extends BaseModel {
    public int userId;
    public String mobile;

    public String address;
    public double addressLat;
    public double addressLng;
    public String workAddress;
    public double workAddressLat;
    public double workAddressLng;
    /**
     * Defaults to "1" until a gender key is parsed.
     */
    public String gender;
    public String name;
    public String subMobile;
    public int total;
    public int show;
    public int noshow;
    public String inviteCode;
    public double money;
    public long score;
    public int coupons;
    public String templateId;
    public String createFrom;
    public String uid;
    public String auditStatus;
    public String fanliType;
    public String imUser;
    public String imPwd;
    public String recommender;
    public String avatar;
    public String daijiaType;
    public String company;
    public String idCard;
    public String companyId;
    public String extraInfo;

    public UserAccount() {

        userId = 0;
        mobile = "";
        uid = "";

        total = 0;
        show = 0;
        noshow = 0;

        inviteCode = "";
        money = 0;
        score = 0;
        coupons = 0;
        gender = "1";
        name = "";
        address = "";
        addressLat = 0;
        addressLng = 0;
        workAddress = "";
        workAddressLat = 0;
        workAddressLng = 0;
        subMobile = "";
        avatar = "";
        daijiaType = "";
        company = "";
        idCard = "";
        companyId = "";
        extraInfo = "";
        recommender = "";

    }


    /**
     * Fields are assigned in order with no rollback, so a throw partway leaves earlier fields
     * updated and later ones unchanged.
     */
    public void parse(JSONObject json) throws JSONException, MalformedURLException, ParseException {
        String value = null;
        // Only the first present key among id, user_id and userid is read, even if its value is
        // empty: {"id":"","user_id":"7"} leaves userId unchanged.
        if (json.has("id")) {
            value = json.getString("id");
        } else if (json.has("user_id")) {
            value = json.getString("user_id");
        } else if (json.has("userid")) {
            value = json.getString("userid");
        }
        // Non-numeric id text throws NumberFormatException, which is unchecked and not among the
        // declared exceptions, and stops parse here.
        if (value != null && value.length() > 0) {
            userId = Integer.valueOf(value);
        }

        if (json.has("mobile")) {
            mobile = json.getString("mobile");
        }

        if (json.has("is_parking_manage")) {
            isParkingManage = json.getString("is_parking_manage");
        }

        if (json.has("check_audit_status")) {
            checkAuditStatus = json.getString("check_audit_status");
        }

        if (json.has("recommender")) {
            recommender = json.getString("recommender");
        }

        if (json.has("sub_mobile")) {
            subMobile = json.getString("sub_mobile");
        }
        if (json.has("uid")) {
            uid = json.getString("uid");
        }
        if (json.has("audit_status")) {
            auditStatus = json.getString("audit_status");
        }
        // total, show and noshow keep their previous values for empty text; "12" becomes 12.
        if (json.has("total")) {
            value = json.getString("total");
            if (value != null && value.length() > 0) {
                total = Integer.parseInt(value);
            }
        }
        if (json.has("show")) {
            value = json.getString("show");
            if (value != null && value.length() > 0) {
                show = Integer.parseInt(value);
            }
        }
        if (json.has("noshow")) {
            value = json.getString("noshow");
            if (value != null && value.length() > 0) {
                noshow = Integer.parseInt(value);
            }
        }
        if (json.has("invite_code")) {
            inviteCode = json.getString("invite_code");
        }
        if (json.has("fanli_type")) {
            fanliType = json.getString("fanli_type");
        }
        if (json.has("money")) {
            value = json.getString("money");
            if (value != null && value.length() > 0) {
                money = Double.parseDouble(value);
            }
        }
        // Unlike the other counters, empty score text resets score to 0 rather than keeping the
        // old value. parseInt limits it to the int range although the field is long.
        if (json.has("score")) {
            value = json.getString("score");
            if (value != null && value.length() > 0) {
                score = Integer.parseInt(value);
            } else {
                score = 0;
            }
        }

        // coupons uses getInt, so a present value that cannot be read as a number throws
        // JSONException.
        if (json.has("coupons")) {
            coupons = json.getInt("coupons");
        }
        if (json.has("template_id")) {
            templateId = json.getString("template_id");
        }
        if (json.has("gender")) {
            gender = json.getString("gender");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("address")) {
            address = json.getString("address");
        }
        if (json.has("create_from")) {
            createFrom = json.getString("create_from");
        }
        // Coordinates arrive as text: "31.23" becomes 31.23, and empty text keeps the previous
        // value, 0 after construction.
        if (json.has("address_lat")) {
            value = json.getString("address_lat");
            if (value != null && value.length() > 0) {
                addressLat = Double.valueOf(value);
            }
        }
        if (json.has("address_lng")) {
            value = json.getString("address_lng");
            if (value != null && value.length() > 0) {
                addressLng = Double.valueOf(value);
            }
        }
        if (json.has("workaddr")) {
            workAddress = json.getString("workaddr");
        }
        if (json.has("workaddress_lat")) {
            value = json.getString("workaddress_lat");
            if (value != null && value.length() > 0) {
                workAddressLat = Double.valueOf(value);
            }
        }
        if (json.has("workaddress_lng")) {
            value = json.getString("workaddress_lng");
            if (value != null && value.length() > 0) {
                workAddressLng = Double.valueOf(value);
            }
        }

        if (json.has("im_user")) {
            imUser = json.getString("im_user");
        }
        if (json.has("im_pwd")) {
            imPwd = json.getString("im_pwd");
        }

        if (json.has("parking_id")) {
            parkingId = json.getString("parking_id");
        }

        // These reads run unconditionally, replacing constructor defaults with empty strings when
        // the keys are missing.
        avatar = json.optString("avatar");
        daijiaType = json.optString("daijia_type");
        company = json.optString("company");
        idCard = json.optString("id_card");
        companyId = json.optString("company_id");
    }

    /**
     * Set only from parking_id; null until then.
     */
    public String parkingId;

    /**
     * Holds the is_parking_manage text as sent; null until present.
     */
    public String isParkingManage;

    /**
     * Read from check_audit_status, separate from auditStatus, which comes from audit_status.
     */
    public String checkAuditStatus;
}
